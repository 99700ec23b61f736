/*
 * Shows today's pedometer summary: the live step count from the record manager, plus distance and
 * calories derived from it and the user's height, gender and weight. It also shows the target and
 * a progress circle. The target comes from the message, and the profile is read once per holder
 * when it is built.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.AssistantDialogStruct;
import me.garsavio.diabetes.model.UserBasicInfo;
import me.garsavio.diabetes.pedometer.data.RecordManager;
import me.garsavio.diabetes.view.TodayStepCircle;

public class AssistantAdapter$TodayStepHolder
  extends AssistantAdapter$Holder
{
  TextView steps;
  TextView distance;
  TextView calories;
  TextView stepTarget;
  TodayStepCircle stepCircle;
  final AssistantAdapter adapter;
  RecordManager recordManager = RecordManager.getInstance();
  UserBasicInfo userInfo;
  
  public AssistantAdapter$TodayStepHolder(AssistantAdapter adapter, ViewGroup paramViewGroup)
  {
    super(adapter, paramViewGroup);
    this.adapter = adapter;
    this.userInfo = new UserBasicInfo(paramViewGroup.getContext());
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.layout_assistant_today_step;
  }
  
  @Override
  public void bind(AssistantDialogStruct paramAssistantDialogStruct)
  {
    String targetText = Utils.optStringOrNull(paramAssistantDialogStruct.content, "target");
    // A missing target falls back to 5000, and text that is not a whole number makes parseInt
    // throw.
    int target = Integer.parseInt(targetText == null ? "5000" : targetText);
    int currentSteps = this.recordManager.getCurrentSteps();
    this.steps.setText(String.valueOf(currentSteps));
    // [0] distance, [1] calories
    String[] energyValues = Utils.calculateEnergyValues(currentSteps, this.userInfo.height, this.userInfo.gender, this.userInfo.weight);
    this.stepTarget.setText("目标步数:" + String.valueOf(target) + "步");
    this.distance.setText(energyValues[0] + this.adapter.context.getString(R.string.unit_km));
    this.calories.setText(energyValues[1] + this.adapter.context.getString(R.string.unit_kcal));
    // Percent of target, rounded: for example, 3200 steps of 5000 gives 64. The value goes above
    // 100 once the target is passed.
    this.stepCircle.setPercent(Math.round(currentSteps * 100.0F / target));
  }
}
