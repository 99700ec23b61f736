/*
 * Binds LogActivity's four tabs, its indicator and its pager through the ButterKnife finder. Each
 * tab gets a listener ($1 to $4) that calls that tab's click handler, and reset nulls the same
 * fields. Both inject and reset call the parent injector first, so G7Activity's own bindings are
 * handled alongside these.
 */
package me.garsavio.diabetes.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;

/**
 * Binds the tabs, the indicator and the pager of {@link LogActivity} and wires up the tab clicks.
 */
public class LogActivity$$ViewInjector<T extends LogActivity> extends G7Activity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);


        View view;
        // findRequiredView fails with the description text when the view is absent, so a missing
        // tab stops injection instead of leaving a null field.
        view = (View) finder.findRequiredView(source, 2131230929, "field 'mTabAll' and method 'onClickAll'");
        // One view object serves as both the field value and the click source. castView names the
        // field in its error if the view is not a TextView.
        target.tabAll = (TextView) finder.castView(view, 2131230929, "field 'mTabAll'");
        view.setOnClickListener(new LogActivity$$ViewInjector$1(this, target));

        view = (View) finder.findRequiredView(source, 2131230930, "field 'mTabGlucose' and method 'onClickGlucose'");
        target.tabGlucose = (TextView) finder.castView(view, 2131230930, "field 'mTabGlucose'");
        view.setOnClickListener(new LogActivity$$ViewInjector$2(this, target));

        view = (View) finder.findRequiredView(source, 2131230931, "field 'mTabMedicine' and method 'onClickMedicine'");
        target.tabMedicine = (TextView) finder.castView(view, 2131230931, "field 'mTabMedicine'");
        view.setOnClickListener(new LogActivity$$ViewInjector$3(this, target));

        view = (View) finder.findRequiredView(source, 2131230932, "field 'mTabPedometer' and method 'onClickPedometer'");
        target.tabPedometer = (TextView) finder.castView(view, 2131230932, "field 'mTabPedometer'");
        view.setOnClickListener(new LogActivity$$ViewInjector$4(this, target));

        target.indicator = (View) finder.findRequiredView(source, 2131230933, "field 'mIndicator'");

        // The pager is only bound here; LogActivity attaches its adapter and page listener in
        // onCreate.
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, 2131230934, "field 'mViewPager'"), 2131230934, "field 'mViewPager'");

    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.tabAll = null;
        target.tabGlucose = null;
        target.tabMedicine = null;
        target.tabPedometer = null;
        target.indicator = null;
        target.viewPager = null;

    }
}
