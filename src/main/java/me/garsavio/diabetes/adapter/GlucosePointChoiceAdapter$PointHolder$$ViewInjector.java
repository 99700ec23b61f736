/*
 * Fills the single label view of a glucose point holder on inject and sets it back to null on
 * reset. Each Object overload casts its target and delegates to the typed overload.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class GlucosePointChoiceAdapter$PointHolder$$ViewInjector
  implements Injector
{
  @Override
  public void inject(Finder finder, Object target, Object source)
  {
    inject(finder, (GlucosePointChoiceAdapter$PointHolder) target, source);
  }

  public void inject(Finder finder, GlucosePointChoiceAdapter$PointHolder holder, Object source)
  {
    holder.pointView = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231014, "field 'mPoint'"), 2131231014, "field 'mPoint'"));
  }

  public void reset(Object target)
  {
    reset((GlucosePointChoiceAdapter$PointHolder) target);
  }

  public void reset(GlucosePointChoiceAdapter$PointHolder holder)
  {
    holder.pointView = null;
  }
}
