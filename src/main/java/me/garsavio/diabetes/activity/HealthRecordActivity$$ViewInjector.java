/*
 * Binds HealthRecordActivity's view fields and click handlers to its layout, and clears them on
 * reset. The Object and G7Activity overloads cast the target and delegate to the
 * HealthRecordActivity overloads, which run the base class step first. inject fills seven fields.
 * One of them, the apply button, is looked up once and used both as a field and as the view for
 * onClickAudit. Three more views get only listeners: $2 for onClickHemoglobinRecord, $3 for
 * onClickBasicInfomation and $4 for onClickMyMedinePlan. reset nulls the seven fields.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.diabetes.widget.ProgressBar;

public class HealthRecordActivity$$ViewInjector
    extends G7Activity$$ViewInjector
{
  @Override
  public void inject(ButterKnife.Finder paramFinder, Object paramObject1, Object paramObject2)
  {
    // Fails with ClassCastException for any target that is not a HealthRecordActivity.
    inject(paramFinder, (HealthRecordActivity)paramObject1, paramObject2);
  }
  
  @Override
  public void inject(ButterKnife.Finder paramFinder, G7Activity paramG7Activity, Object paramObject)
  {
    inject(paramFinder, (HealthRecordActivity)paramG7Activity, paramObject);
  }
  
  public void inject(ButterKnife.Finder paramFinder, HealthRecordActivity paramHealthRecordActivity, Object paramObject)
  {
    // Base members are bound first. Each findRequiredView fails instead of returning null when the
    // id is missing, and castView fails when the view has the wrong type; the quoted text only
    // labels the member in those failures.
    super.inject(paramFinder, paramHealthRecordActivity, paramObject);
    paramHealthRecordActivity.progressBar = ((ProgressBar)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, 2131230900, "field 'mProgressBar'"), 2131230900, "field 'mProgressBar'"));
    paramHealthRecordActivity.percentText = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, 2131230899, "field 'mPercent'"), 2131230899, "field 'mPercent'"));
    paramHealthRecordActivity.basicInfoProgressText = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, 2131230902, "field 'mBasicInfoProgress'"), 2131230902, "field 'mBasicInfoProgress'"));
    paramHealthRecordActivity.inspectionProgressText = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, 2131230904, "field 'mInspectionProgress'"), 2131230904, "field 'mInspectionProgress'"));
    paramHealthRecordActivity.medicineProgressText = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, 2131230906, "field 'mMedicineProgress'"), 2131230906, "field 'mMedicineProgress'"));
    // One lookup serves both the field and the click binding, which is why the description names
    // both members.
    View localView = (View)paramFinder.findRequiredView(paramObject, 2131230908, "field 'mApplyCommit' and method 'onClickAudit'");
    paramHealthRecordActivity.applyCommitButton = ((TextView)paramFinder.castView(localView, 2131230908, "field 'mApplyCommit'"));
    // Each listener receives both the injector and the activity, but only the activity is called
    // on click.
    localView.setOnClickListener(new HealthRecordActivity$$ViewInjector$1(this, paramHealthRecordActivity));
    paramHealthRecordActivity.auditLayout = ((ViewGroup)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, 2131230907, "field 'mVgAudit'"), 2131230907, "field 'mVgAudit'"));
    ((View)paramFinder.findRequiredView(paramObject, 2131230903, "method 'onClickHemoglobinRecord'")).setOnClickListener(new HealthRecordActivity$$ViewInjector$2(this, paramHealthRecordActivity));
    ((View)paramFinder.findRequiredView(paramObject, 2131230901, "method 'onClickBasicInfomation'")).setOnClickListener(new HealthRecordActivity$$ViewInjector$3(this, paramHealthRecordActivity));
    ((View)paramFinder.findRequiredView(paramObject, 2131230905, "method 'onClickMyMedinePlan'")).setOnClickListener(new HealthRecordActivity$$ViewInjector$4(this, paramHealthRecordActivity));
  }
  
  @Override
  public void reset(Object paramObject)
  {
    reset((HealthRecordActivity)paramObject);
  }
  
  @Override
  public void reset(G7Activity paramG7Activity)
  {
    reset((HealthRecordActivity)paramG7Activity);
  }
  
  public void reset(HealthRecordActivity paramHealthRecordActivity)
  {
    // Views with only a listener have no field, so these seven assignments are all there is to
    // undo.
    super.reset(paramHealthRecordActivity);
    paramHealthRecordActivity.progressBar = null;
    paramHealthRecordActivity.percentText = null;
    paramHealthRecordActivity.basicInfoProgressText = null;
    paramHealthRecordActivity.inspectionProgressText = null;
    paramHealthRecordActivity.medicineProgressText = null;
    paramHealthRecordActivity.applyCommitButton = null;
    paramHealthRecordActivity.auditLayout = null;
  }
}
