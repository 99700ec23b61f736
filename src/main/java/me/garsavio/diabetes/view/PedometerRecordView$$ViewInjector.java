/*
 * Binds PedometerRecordView's eight display fields to their required views by id. It also sends
 * clicks on the calendar view to onCalendarClick through a debouncing listener. Any lookup fails
 * with the quoted field or method name when the view is absent. Reset sets the fields to null but
 * leaves the click listener on the calendar view.
 */
package me.garsavio.diabetes.view;

import butterknife.ButterKnife;

public class PedometerRecordView$$ViewInjector implements ButterKnife.Injector<PedometerRecordView> {
	/**
	 * target is final because the anonymous click listener captures it.
	 */
	public void inject(ButterKnife.Finder finder, final PedometerRecordView target, Object source) {
		target.dateText = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231146,
				"field 'mDate'"), 2131231146, "field 'mDate'"));
		target.stepText = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231148,
				"field 'mStep'"), 2131231148, "field 'mStep'"));
		target.walkText = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231149,
				"field 'mTvWalk'"), 2131231149, "field 'mTvWalk'"));
		target.costText = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231150,
				"field 'mTvCost'"), 2131231150, "field 'mTvCost'"));
		target.targetText = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231151,
				"field 'mTvTarget'"), 2131231151, "field 'mTvTarget'"));
		target.completenessText = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131231152,
				"field 'mTvCompleteness'"), 2131231152, "field 'mTvCompleteness'"));
		target.progressBar = ((me.garsavio.diabetes.widget.ProgressBar) finder.castView(
				(android.view.View) finder.findRequiredView(source, 2131231153, "field 'mPbProgress'"), 2131231153, "field 'mPbProgress'"));
		target.counterChart = ((me.garsavio.diabetes.widget.CounterChart) finder.castView(
				(android.view.View) finder.findRequiredView(source, 2131231154, "field 'mCountChart'"), 2131231154, "field 'mCountChart'"));
		((android.view.View) finder.findRequiredView(source, 2131231147, "method 'onCalendarClick'"))
				.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			// DebouncingOnClickListener lets only the first of rapid repeated clicks reach
			// doClick, so one burst opens one calendar dialog.
			@Override
			public void doClick(android.view.View view) {
				target.onCalendarClick(view);
			}
		});
	}

	public void reset(PedometerRecordView target) {
		target.dateText = null;
		target.stepText = null;
		target.walkText = null;
		target.costText = null;
		target.targetText = null;
		target.completenessText = null;
		target.progressBar = null;
		target.counterChart = null;
	}
}
