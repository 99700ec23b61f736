/*
 * Binds MedicineSearchHolder's cellText field to the required text view with the given id when
 * injected, and sets it back to null on reset.
 */
package me.garsavio.diabetes.view;

import butterknife.ButterKnife;

public class MedicineSearchHolder$$ViewInjector implements ButterKnife.Injector<MedicineSearchHolder> {
	public void inject(ButterKnife.Finder finder, MedicineSearchHolder target, Object source) {
		target.cellText = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231036,
				"field 'mTvCell'"), 2131231036, "field 'mTvCell'"));
	}

	public void reset(MedicineSearchHolder target) {
		target.cellText = null;
	}
}
