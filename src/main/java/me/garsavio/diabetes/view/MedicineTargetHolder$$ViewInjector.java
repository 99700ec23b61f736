/*
 * Looks up the seven header views of MedicineTargetHolder by id and assigns each one to its field.
 * A missing required view fails with the quoted field name. The divider is stored as a plain View,
 * so it needs no cast. Reset sets every field back to null so the holder no longer refers to the
 * views.
 */
package me.garsavio.diabetes.view;

import butterknife.ButterKnife;

public class MedicineTargetHolder$$ViewInjector implements ButterKnife.Injector<MedicineTargetHolder> {
	public void inject(ButterKnife.Finder finder, MedicineTargetHolder target, Object source) {
		target.dateText = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231331,
				"field 'mTvDate'"), 2131231331, "field 'mTvDate'"));
		target.calendarIcon = ((android.widget.ImageView) finder.castView(
				(android.view.View) finder.findRequiredView(source, 2131231335, "field 'mIvCalendar'"), 2131231335, "field 'mIvCalendar'"));
		target.targetText = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231332,
				"field 'mTvTarget'"), 2131231332, "field 'mTvTarget'"));
		target.completenessText = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231333,
				"field 'mTvCompleteness'"), 2131231333, "field 'mTvCompleteness'"));
		target.progressBar = ((me.garsavio.diabetes.widget.ProgressBar) finder.castView(
				(android.view.View) finder.findRequiredView(source, 2131231334, "field 'mPbProgress'"), 2131231334, "field 'mPbProgress'"));
		target.divider = ((android.view.View) finder.findRequiredView(source, 2131231336, "field 'mVDivider'"));
		target.manageText = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231337,
				"field 'mTvManger'"), 2131231337, "field 'mTvManger'"));
	}

	public void reset(MedicineTargetHolder target) {
		target.dateText = null;
		target.calendarIcon = null;
		target.targetText = null;
		target.completenessText = null;
		target.progressBar = null;
		target.divider = null;
		target.manageText = null;
	}
}
