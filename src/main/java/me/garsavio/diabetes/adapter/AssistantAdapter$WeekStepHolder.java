/*
 * Draws a week of step totals as a histogram with its target and peak. bind turns the message's
 * value array into [key, steps] pairs and feeds them, with the target, to the histogram.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.AssistantDialogStruct;
import me.garsavio.diabetes.view.WeeklyStepHistogram;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssistantAdapter$WeekStepHolder
  extends AssistantAdapter$Holder
{
  TextView maxStep;
  TextView stepTarget;
  public WeeklyStepHistogram histogram;
  final AssistantAdapter adapter;
  
  public AssistantAdapter$WeekStepHolder(AssistantAdapter adapter, ViewGroup paramViewGroup)
  {
    super(adapter, paramViewGroup);
    this.adapter = adapter;
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.layout_assistant_week_step;
  }
  
  @Override
  public void bind(AssistantDialogStruct paramAssistantDialogStruct)
  {
    ArrayList localArrayList = new ArrayList();
    JSONArray localJSONArray = paramAssistantDialogStruct.content.optJSONArray("value");
    // Every entry is an object with one key, a whole number as text, mapped to a step count. All
    // entries are kept in their given order.
    for (int i = 0; i < localJSONArray.length(); i++)
    {
      JSONObject localJSONObject = localJSONArray.optJSONObject(i);
      String key = localJSONObject.keys().next();
      int[] pair = new int[2];
      pair[0] = Integer.parseInt(key);
      pair[1] = localJSONObject.optInt(key);
      localArrayList.add(pair);
    }
    // optInt yields 0 when the target is absent.
    int target = paramAssistantDialogStruct.content.optInt("target");
    this.histogram.setData(target, localArrayList);
    // Read after setData so that the peak reflects the pairs just passed in.
    this.maxStep.setText(String.valueOf(this.histogram.getMaxValue()));
    this.stepTarget.setText(String.valueOf(target));
  }
}
