/*
 * Fills the hemoglobin value and time views of an inspection holder on inject and sets both back
 * to null on reset. The Object overloads cast the target and delegate to the typed overloads.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class InspectionRecordAdapter$InspectionHolder$$ViewInjector
  implements Injector
{
  @Override
  public void inject(Finder finder, Object target, Object source)
  {
    inject(finder, (InspectionRecordAdapter$InspectionHolder) target, source);
  }

  /**
   * findRequiredView throws if either view is missing from source.
   */
  public void inject(Finder finder, InspectionRecordAdapter$InspectionHolder holder, Object source)
  {
    holder.glycosylatedHemoglobinView = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231021, "field 'mGlycosylatedHemoglobin'"), 2131231021, "field 'mGlycosylatedHemoglobin'"));
    holder.timeView = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131231020, "field 'mTime'"), 2131231020, "field 'mTime'"));
  }

  public void reset(Object target)
  {
    reset((InspectionRecordAdapter$InspectionHolder) target);
  }

  public void reset(InspectionRecordAdapter$InspectionHolder holder)
  {
    holder.glycosylatedHemoglobinView = null;
    holder.timeView = null;
  }

}
