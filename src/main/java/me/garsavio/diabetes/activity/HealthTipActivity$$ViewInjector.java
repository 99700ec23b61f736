/*
 * Binds HealthTipActivity's listView field to a required RefreshableListView in its layout, and
 * nulls it on reset. The Object and G7Activity overloads cast the target and delegate to the typed
 * overloads, which let the base class bind or clear its own members first.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.base.widget.listview.RefreshableListView;

public class HealthTipActivity$$ViewInjector
    extends G7Activity$$ViewInjector
{
  @Override
  public void inject(ButterKnife.Finder paramFinder, Object paramObject1, Object paramObject2)
  {
    inject(paramFinder, (HealthTipActivity)paramObject1, paramObject2);
  }
  
  @Override
  public void inject(ButterKnife.Finder paramFinder, G7Activity paramG7Activity, Object paramObject)
  {
    inject(paramFinder, (HealthTipActivity)paramG7Activity, paramObject);
  }
  
  public void inject(ButterKnife.Finder paramFinder, HealthTipActivity paramHealthTipActivity, Object paramObject)
  {
    super.inject(paramFinder, paramHealthTipActivity, paramObject);
    // Fails instead of returning null if the view is missing or is not a RefreshableListView.
    paramHealthTipActivity.listView = ((RefreshableListView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, 2131230909, "field 'mListView'"), 2131230909, "field 'mListView'"));
  }
  
  @Override
  public void reset(Object paramObject)
  {
    reset((HealthTipActivity)paramObject);
  }
  
  @Override
  public void reset(G7Activity paramG7Activity)
  {
    reset((HealthTipActivity)paramG7Activity);
  }
  
  public void reset(HealthTipActivity paramHealthTipActivity)
  {
    super.reset(paramHealthTipActivity);
    paramHealthTipActivity.listView = null;
  }
}
