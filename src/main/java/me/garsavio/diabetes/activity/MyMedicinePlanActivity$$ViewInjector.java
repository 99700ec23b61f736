/*
 * Binds MyMedicinePlanActivity's views and click handlers after its base class's bindings, and
 * clears those fields again on reset. The Object and G7Activity overloads both cast to
 * MyMedicinePlanActivity and hand off to the typed overloads, so passing any other activity fails
 * with a ClassCastException. Three fields are filled from required views, and three views get
 * debouncing click listeners that call back into the activity.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.R;

public class MyMedicinePlanActivity$$ViewInjector extends G7Activity$$ViewInjector {
    @Override
    public void inject(ButterKnife.Finder finder, Object target, Object source) {
        inject(finder, (MyMedicinePlanActivity) target, source);
    }

    @Override
    public void inject(ButterKnife.Finder finder, G7Activity g7Activity, Object source) {
        inject(finder, (MyMedicinePlanActivity) g7Activity, source);
    }

    public void inject(ButterKnife.Finder finder, MyMedicinePlanActivity myMedicinePlanActivity, Object source) {
        // The base class bindings run first, so they are already set before the subclass's own;
        // reset keeps the same order.
        super.inject(finder, myMedicinePlanActivity, source);
        // findRequiredView throws when source has no view with this id, and castView throws when
        // the view is not a RelativeLayout. The quoted text is used only in those error messages.
        myMedicinePlanActivity.addMedicinePlanLayout = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.mymedicine_vg_addmedicine, "field 'mAddMedicinePlanVg'"), R.id.mymedicine_vg_addmedicine, "field 'mAddMedicinePlanVg'");
        myMedicinePlanActivity.dontTakeMedicineLayout = (ViewGroup) finder.castView(finder.findRequiredView(source, R.id.mymedicine_vg_no, "field 'mDontTakeMedicineVg'"), R.id.mymedicine_vg_no, "field 'mDontTakeMedicineVg'");
        myMedicinePlanActivity.planListView = (RefreshableListView) finder.castView(finder.findRequiredView(source, R.id.mymedicine_listview, "field 'mListView'"), R.id.mymedicine_listview, "field 'mListView'");
        // All three click views are required. A layout that lacks one makes inject throw, leaving
        // the views after it without listeners.
        View view = (View) finder.findRequiredView(source, R.id.mymedicine_iv_addmedicine_1, "method 'onAddClick'");
        view.setOnClickListener(new MyMedicinePlanActivity$$ViewInjector$1(this, myMedicinePlanActivity));
        View view2 = (View) finder.findRequiredView(source, R.id.mymedicine_iv_addmedicine_2, "method 'onClickDontTakeMedicine'");
        view2.setOnClickListener(new MyMedicinePlanActivity$$ViewInjector$2(this, myMedicinePlanActivity));
        View view3 = (View) finder.findRequiredView(source, R.id.mymedicine_tv_yes, "method 'onClickTakeMedicine'");
        view3.setOnClickListener(new MyMedicinePlanActivity$$ViewInjector$3(this, myMedicinePlanActivity));
    }

    @Override
    public void reset(Object target) {
        reset((MyMedicinePlanActivity) target);
    }

    @Override
    public void reset(G7Activity g7Activity) {
        reset((MyMedicinePlanActivity) g7Activity);
    }

    public void reset(MyMedicinePlanActivity myMedicinePlanActivity) {
        super.reset(myMedicinePlanActivity);
        // Nulling the fields drops the activity's references to the views once they are unbound.
        myMedicinePlanActivity.addMedicinePlanLayout = null;
        myMedicinePlanActivity.dontTakeMedicineLayout = null;
        myMedicinePlanActivity.planListView = null;
    }
}
