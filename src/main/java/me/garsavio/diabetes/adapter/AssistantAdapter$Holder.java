/*
 * Abstract base for every assistant row holder: it keeps the owning adapter for subclasses and
 * passes the parent to G6Holder, leaving getLayoutId and bind to each row type.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.model.AssistantDialogStruct;

public abstract class AssistantAdapter$Holder
  extends G6Holder
{
  final AssistantAdapter adapter;

  public AssistantAdapter$Holder(AssistantAdapter adapter, ViewGroup paramViewGroup)
  {
    super(paramViewGroup);
    this.adapter = adapter;
  }
  
  public abstract void bind(AssistantDialogStruct paramAssistantDialogStruct);
}
