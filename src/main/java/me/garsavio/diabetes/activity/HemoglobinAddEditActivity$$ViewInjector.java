/*
 * Connects the add/edit screen's views and click handlers for ButterKnife. inject runs the
 * superclass bindings first. It then finds each required view in source by id, casts it and stores
 * it in the activity's package-level field. Last, it wires the save and date buttons to the
 * activity's handlers. reset clears the same five fields after the superclass reset, so an unbound
 * activity keeps no view references.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;

public class HemoglobinAddEditActivity$$ViewInjector extends G7Activity$$ViewInjector<HemoglobinAddEditActivity> {
    @Override
    public void inject(ButterKnife.Finder finder, final me.garsavio.diabetes.activity.HemoglobinAddEditActivity activity, Object source) {
        super.inject(finder, activity, source);

        // Each lookup fails with its quoted description if the id is missing from the layout. The
        // quoted field names are only that description and need not match the field that is
        // assigned.
        View view;
        // field 'mRulerView'
        view = finder.castView((View) finder.findRequiredView(source, 2131230916, "field 'mRulerView'"), 2131230916, "field 'mRulerView'");
        activity.rulerView = (me.garsavio.base.widget.rulerview.RecyclerRulerView) view;
        // field 'mHemoglobinData'
        view = finder.castView((View) finder.findRequiredView(source, 2131230915, "field 'mHemoglobinData'"), 2131230915, "field 'mHemoglobinData'");
        activity.hemoglobinData = (android.widget.TextView) view;
        // field 'mRecyclerView'
        view = finder.castView((View) finder.findRequiredView(source, 2131230924, "field 'mRecyclerView'"), 2131230924, "field 'mRecyclerView'");
        activity.recyclerView = (android.support.v7.widget.RecyclerView) view;
        // field 'mTime'
        view = finder.castView((View) finder.findRequiredView(source, 2131230920, "field 'mTime'"), 2131230920, "field 'mTime'");
        activity.timeView = (android.widget.TextView) view;
        // field 'mChooseTime'
        view = finder.castView((View) finder.findRequiredView(source, 2131230921, "field 'mChooseTime'"), 2131230921, "field 'mChooseTime'");
        activity.chooseTimeView = (android.widget.TextView) view;


        view = finder.findRequiredView(source, 2131230926, "method 'onClickSave'");
        // The debouncing listener drops clicks that come right after one it has passed on, so a
        // quick double tap does not start two saves.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                activity.onClickSave(view);
            }
        });
        view = finder.findRequiredView(source, 2131230919, "method 'onClickChooseTime'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                activity.onClickChooseTime(view);
            }
        });
    }

  @Override
  public void reset(HemoglobinAddEditActivity activity) {
        super.reset(activity);
    activity.rulerView = null;
    activity.hemoglobinData = null;
    activity.recyclerView = null;
    activity.timeView = null;
    activity.chooseTimeView = null;

  }
}
