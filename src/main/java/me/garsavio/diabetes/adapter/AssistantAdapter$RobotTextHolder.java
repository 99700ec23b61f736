/*
 * Row holder for a robot's text message: the adapter chooses it for TEXT items with the ROBOT
 * role. bind writes the message's getValue text into the content view, replacing whatever a reused
 * row showed.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.AssistantDialogStruct;

public class AssistantAdapter$RobotTextHolder
  extends AssistantAdapter$Holder
{
  public TextView content;
  final AssistantAdapter adapter;
  
  public AssistantAdapter$RobotTextHolder(AssistantAdapter adapter, ViewGroup paramViewGroup)
  {
    super(adapter, paramViewGroup);
    this.adapter = adapter;
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.layout_assistant_robot_text;
  }
  
  @Override
  public void bind(AssistantDialogStruct paramAssistantDialogStruct)
  {
    this.content.setText(paramAssistantDialogStruct.getValue());
  }
}
