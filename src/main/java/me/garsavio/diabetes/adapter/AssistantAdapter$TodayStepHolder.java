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
    // User height, gender and weight are read once per holder and feed the distance and calorie
    // figures.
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
    String str = Utils.optStringOrNull(paramAssistantDialogStruct.content, "target");
    // A missing target defaults to 5000 steps. A present target must be a plain integer string, or
    // parsing throws.
    int i = Integer.parseInt(str == null ? "5000" : str);
    int j = this.recordManager.getCurrentSteps();
    this.steps.setText(String.valueOf(j));
    // [0] distance, [1] calories
    String[] arrayOfString = Utils.calculateEnergyValues(j, this.userInfo.height, this.userInfo.gender, this.userInfo.weight);
    this.stepTarget.setText("目标步数:" + String.valueOf(i) + "步");
    this.distance.setText(arrayOfString[0] + this.adapter.context.getString(R.string.unit_km));
    this.calories.setText(arrayOfString[1] + this.adapter.context.getString(R.string.unit_kcal));
    // Percent of target, rounded: 2500 steps of 5000 gives 50. Past the target the value exceeds
    // 100.
    this.stepCircle.setPercent(Math.round(j * 100.0F / i));
  }
}
