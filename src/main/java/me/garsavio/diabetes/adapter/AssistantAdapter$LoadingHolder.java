/*
 * Row holder for the placeholder the adapter shows for a null entry. It only supplies its layout,
 * and bind leaves the views untouched because there is no data to show.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.AssistantDialogStruct;

public class AssistantAdapter$LoadingHolder
  extends AssistantAdapter$Holder
{
  final AssistantAdapter adapter;

  public AssistantAdapter$LoadingHolder(AssistantAdapter adapter, ViewGroup paramViewGroup)
  {
    super(adapter, paramViewGroup);
    this.adapter = adapter;
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.layout_assistant_loading;
  }
  
  @Override
  public void bind(AssistantDialogStruct paramAssistantDialogStruct) {}
}
