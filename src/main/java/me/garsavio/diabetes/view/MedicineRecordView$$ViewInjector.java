/*
 * Binds MedicineRecordView's listView field to the required view with the given id when injected,
 * and sets the field back to null on reset.
 */
package me.garsavio.diabetes.view;

import butterknife.ButterKnife;

public class MedicineRecordView$$ViewInjector implements ButterKnife.Injector<MedicineRecordView> {
	public void inject(ButterKnife.Finder finder, MedicineRecordView target, Object source) {
		target.listView = ((android.widget.ListView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231145,
				"field 'mLvList'"), 2131231145, "field 'mLvList'"));
	}

	public void reset(MedicineRecordView target) {
		target.listView = null;
	}
}
