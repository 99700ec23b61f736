/*
 * Binds the CalendarDialog's date caption and calendar views by id after the parent dialog's own
 * bindings. It also routes clicks on the previous and next buttons to the dialog's month-stepping
 * methods, and reset clears the two bound fields again.
 */
package me.garsavio.diabetes.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import me.garsavio.base.g6g7.G7Dialog$$ViewInjector;
import me.garsavio.diabetes.R;

public class CalendarDialog$$ViewInjector<T extends CalendarDialog> extends G7Dialog$$ViewInjector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        // The parent binding runs first, so G7Dialog's fields are in place before this dialog's
        // own are set.
        super.inject(finder, target, source);

        View view;
        // Each description string names the field or method in ButterKnife's error message if the
        // view is missing or of another type.
        view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'mTvDate'");
        view = (View) finder.findRequiredView(source, R.id.cv_calendar, "field 'mCvCalendar'");
        target.mCvCalendar = (CalendarView) finder.castView(view, R.id.cv_calendar, "field 'mCvCalendar'");
        view = (View) finder.findRequiredView(source, R.id.btn_previous, "method 'onPreviousClick'");
        // DebouncingOnClickListener hands the click to doClick, which forwards the clicked view to
        // the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onPreviousClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_next, "method 'onNextClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNextClick(p0);
            }
        });
    }

    @Override public void reset(T target) {
        super.reset(target);

        // Only the two field references are cleared here; the click listeners stay attached to
        // their views.
        target.mTvDate = null;
        target.mCvCalendar = null;
    }
}
