/*
 * Binds a GlucoseStandardActivity to its layout. inject first binds the fields of the parent
 * G7Activity. It then looks up eighteen required views in source, casts each one and stores it in
 * the matching activity field. Each of the six add icons also gets a listener class that forwards
 * taps to one onClick method. reset undoes this: it calls the parent reset and then sets the same
 * eighteen fields to null. The two overloads that take Object and G7Activity narrow their argument
 * and pass it to the typed versions.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;

public class GlucoseStandardActivity$$ViewInjector extends G7Activity$$ViewInjector {
    /**
     * Casts and delegates, so whichever signature a caller uses, the binding runs in one place; a
     * target that is not a GlucoseStandardActivity throws ClassCastException here.
     */
    @Override
    public void inject(ButterKnife.Finder finder, Object target, Object source) {
        inject(finder, (GlucoseStandardActivity) target, source);
    }

    @Override
    public void inject(ButterKnife.Finder finder, G7Activity activity, Object source) {
        inject(finder, (GlucoseStandardActivity) activity, source);
    }

    public void inject(ButterKnife.Finder finder, GlucoseStandardActivity activity, Object source) {
        // The G7Activity fields are bound before this class's own, so the parent's views are in
        // place first.
        super.inject(finder, activity, source);
        // findRequiredView fails if source has no such view, and castView fails if the view is not
        // an EditText; the quoted field description is what those errors report.
        activity.beforeNumInput = ((EditText)finder.castView((View)finder.findRequiredView(source, 2131230868, "field 'mBeforeNum'"), 2131230868, "field 'mBeforeNum'"));
        activity.beforeHighInput = ((EditText)finder.castView((View)finder.findRequiredView(source, 2131230873, "field 'mBeforeHigh'"), 2131230873, "field 'mBeforeHigh'"));
        activity.beforeLowInput = ((EditText)finder.castView((View)finder.findRequiredView(source, 2131230878, "field 'mBeforeLow'"), 2131230878, "field 'mBeforeLow'"));
        activity.afterNumInput = ((EditText)finder.castView((View)finder.findRequiredView(source, 2131230883, "field 'mAfterNum'"), 2131230883, "field 'mAfterNum'"));
        activity.afterHighInput = ((EditText)finder.castView((View)finder.findRequiredView(source, 2131230888, "field 'mAfterHigh'"), 2131230888, "field 'mAfterHigh'"));
        activity.afterLowInput = ((EditText)finder.castView((View)finder.findRequiredView(source, 2131230893, "field 'mAfterLow'"), 2131230893, "field 'mAfterLow'"));
        // The six unit labels are bound only as TextViews, and no listeners are attached to them.
        activity.beforeNumUnit = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131230867, "field 'mBeforeNumMeasure'"), 2131230867, "field 'mBeforeNumMeasure'"));
        activity.beforeHighUnit = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131230872, "field 'mBeforeHighMeasure'"), 2131230872, "field 'mBeforeHighMeasure'"));
        activity.beforeLowUnit = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131230877, "field 'mBeforeLowMeasure'"), 2131230877, "field 'mBeforeLowMeasure'"));
        activity.afterNumUnit = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131230882, "field 'mAfterNumMeasure'"), 2131230882, "field 'mAfterNumMeasure'"));
        activity.afterHighUnit = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131230887, "field 'mAfterHighMeasure'"), 2131230887, "field 'mAfterHighMeasure'"));
        activity.afterLowUnit = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131230892, "field 'mAfterLowMeasure'"), 2131230892, "field 'mAfterLowMeasure'"));
        // Each add icon is looked up once, and that same View is both cast into the activity field
        // and given its click listener, so the two can never refer to different views.
        View beforeNumAddView = (View)finder.findRequiredView(source, 2131230866, "field 'mBeforeNumAdd' and method 'onClickBeforeNumAdd'");
        activity.beforeNumAdd = ((ImageView)finder.castView(beforeNumAddView, 2131230866, "field 'mBeforeNumAdd'"));
        // Listeners $1 to $6 go to beforeNum, beforeHigh, beforeLow, afterNum, afterHigh and
        // afterLow in that order; each one keeps this injector and the activity.
        beforeNumAddView.setOnClickListener(new GlucoseStandardActivity$$ViewInjector$1(this, activity));
        View beforeHighAddView = (View)finder.findRequiredView(source, 2131230871, "field 'mBeforeHighAdd' and method 'onClickBeforeHighAdd'");
        activity.beforeHighAdd = ((ImageView)finder.castView(beforeHighAddView, 2131230871, "field 'mBeforeHighAdd'"));
        beforeHighAddView.setOnClickListener(new GlucoseStandardActivity$$ViewInjector$2(this, activity));
        View beforeLowAddView = (View)finder.findRequiredView(source, 2131230876, "field 'mBeforeLowAdd' and method 'onClickBeforeLowAdd'");
        activity.beforeLowAdd = ((ImageView)finder.castView(beforeLowAddView, 2131230876, "field 'mBeforeLowAdd'"));
        beforeLowAddView.setOnClickListener(new GlucoseStandardActivity$$ViewInjector$3(this, activity));
        View afterNumAddView = (View)finder.findRequiredView(source, 2131230881, "field 'mAfterNumAdd' and method 'onClickAfterNumAdd'");
        activity.afterNumAdd = ((ImageView)finder.castView(afterNumAddView, 2131230881, "field 'mAfterNumAdd'"));
        afterNumAddView.setOnClickListener(new GlucoseStandardActivity$$ViewInjector$4(this, activity));
        View afterHighAddView = (View)finder.findRequiredView(source, 2131230886, "field 'mAfterHighAdd' and method 'onClickAfterHighAdd'");
        activity.afterHighAdd = ((ImageView)finder.castView(afterHighAddView, 2131230886, "field 'mAfterHighAdd'"));
        afterHighAddView.setOnClickListener(new GlucoseStandardActivity$$ViewInjector$5(this, activity));
        View afterLowAddView = (View)finder.findRequiredView(source, 2131230891, "field 'mAfterLowAdd' and method 'onClickAfterLowAdd'");
        activity.afterLowAdd = ((ImageView)finder.castView(afterLowAddView, 2131230891, "field 'mAfterLowAdd'"));
        afterLowAddView.setOnClickListener(new GlucoseStandardActivity$$ViewInjector$6(this, activity));
    }

    /**
     * As with inject, the wider overloads cast and forward to the typed reset, which does the
     * work.
     */
    @Override
    public void reset(Object target) {
        reset((GlucoseStandardActivity) target);
    }

    @Override
    public void reset(G7Activity activity) {
        reset((GlucoseStandardActivity) activity);
    }

    public void reset(GlucoseStandardActivity activity) {
        // Clears the parent's bindings first, then drops every view reference that inject set, the
        // add icons included.
        super.reset(activity);
        activity.beforeNumInput = null;
        activity.beforeHighInput = null;
        activity.beforeLowInput = null;
        activity.afterNumInput = null;
        activity.afterHighInput = null;
        activity.afterLowInput = null;
        activity.beforeNumUnit = null;
        activity.beforeHighUnit = null;
        activity.beforeLowUnit = null;
        activity.afterNumUnit = null;
        activity.afterHighUnit = null;
        activity.afterLowUnit = null;
        activity.beforeNumAdd = null;
        activity.beforeHighAdd = null;
        activity.beforeLowAdd = null;
        activity.afterNumAdd = null;
        activity.afterHighAdd = null;
        activity.afterLowAdd = null;
    }
}
