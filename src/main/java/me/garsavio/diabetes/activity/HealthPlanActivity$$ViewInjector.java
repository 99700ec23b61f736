/*
 * Binds HealthPlanActivity's view fields to views in its layout, and clears them again. Calls
 * through the Object or G7Activity overloads cast the target and fall into the HealthPlanActivity
 * overloads, which run the base class step first and then handle this activity's own members.
 * inject looks up four required views, casts each one to its field's type and assigns it. It then
 * attaches a debounced click listener that calls onClickPerfectUserInfo. reset nulls the same four
 * fields.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.diabetes.widget.SwipeRefresh;

public class HealthPlanActivity$$ViewInjector
    extends G7Activity$$ViewInjector
{
  @Override
  public void inject(ButterKnife.Finder paramFinder, Object paramObject1, Object paramObject2)
  {
    // A target that is not a HealthPlanActivity fails here with ClassCastException before any view
    // is looked up.
    inject(paramFinder, (HealthPlanActivity)paramObject1, paramObject2);
  }
  
  @Override
  public void inject(ButterKnife.Finder paramFinder, G7Activity paramG7Activity, Object paramObject)
  {
    inject(paramFinder, (HealthPlanActivity)paramG7Activity, paramObject);
  }
  
  public void inject(ButterKnife.Finder paramFinder, HealthPlanActivity paramHealthPlanActivity, Object paramObject)
  {
    super.inject(paramFinder, paramHealthPlanActivity, paramObject);
    // findRequiredView fails rather than returning null when the id is absent, and castView fails
    // when the view has another type; the quoted text only labels the member in those failures.
    paramHealthPlanActivity.refreshLayout = ((SwipeRefresh)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, 2131230894, "field 'mSwipeRefresh'"), 2131230894, "field 'mSwipeRefresh'"));
    paramHealthPlanActivity.perfectUserInfoLayout = ((ViewGroup)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, 2131230898, "field 'mPerfectUserInfo'"), 2131230898, "field 'mPerfectUserInfo'"));
    paramHealthPlanActivity.waitCreateLayout = ((ViewGroup)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, 2131230897, "field 'mWaitCreate'"), 2131230897, "field 'mWaitCreate'"));
    paramHealthPlanActivity.listView = ((ListView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, 2131230895, "field 'mListView'"), 2131230895, "field 'mListView'"));
    ((View)paramFinder.findRequiredView(paramObject, 2131231330, "method 'onClickPerfectUserInfo'")).setOnClickListener(new HealthPlanActivity$$ViewInjector$1(this, paramHealthPlanActivity));
  }
  
  @Override
  public void reset(Object paramObject)
  {
    reset((HealthPlanActivity)paramObject);
  }
  
  @Override
  public void reset(G7Activity paramG7Activity)
  {
    reset((HealthPlanActivity)paramG7Activity);
  }
  
  public void reset(HealthPlanActivity paramHealthPlanActivity)
  {
    // The click view is not kept in a field, so only the four bound fields need clearing.
    super.reset(paramHealthPlanActivity);
    paramHealthPlanActivity.refreshLayout = null;
    paramHealthPlanActivity.perfectUserInfoLayout = null;
    paramHealthPlanActivity.waitCreateLayout = null;
    paramHealthPlanActivity.listView = null;
  }
}
