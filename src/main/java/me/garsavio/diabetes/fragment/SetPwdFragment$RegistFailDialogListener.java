/*
 * Handles the buttons of the registration-failure dialog that SubmitCallback shows, reaching the
 * fragment through that callback.
 */
package me.garsavio.diabetes.fragment;

import me.garsavio.base.g6g7.AlertDialog;
import me.garsavio.base.g6g7.AlertDialog$OnClickListener;
import me.garsavio.diabetes.activity.ForgetPwdActivity;

class SetPwdFragment$RegistFailDialogListener
  implements AlertDialog$OnClickListener
{
  final SetPwdFragment$SubmitCallback callback;

  SetPwdFragment$RegistFailDialogListener(SetPwdFragment$SubmitCallback callback)
  {
    this.callback = callback;
  }

  public void onButtonClick(AlertDialog dialog, int buttonIndex)
  {
    // Either button finishes the activity. Index 1 also opens ForgetPwdActivity.
    this.callback.fragment.getActivity().finish();
    // Index 1 matches regist_fail_forget_pwd, the second text SubmitCallback passes to
    // setButtonTexts.
    if (buttonIndex == 1)
      this.callback.fragment.launchActivity(ForgetPwdActivity.class);
  }
}
