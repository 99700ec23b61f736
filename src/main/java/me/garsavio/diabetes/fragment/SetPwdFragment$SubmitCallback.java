/*
 * Handles the server's reply to SetPwdFragment's submit, choosing what follows from the fragment's
 * PwdType. It keeps the fragment so that RegistFailDialogListener can reach it through this
 * callback. Each branch ends with a message and then opens a screen or closes one.
 */
package me.garsavio.diabetes.fragment;

import me.garsavio.base.g6g7.AlertDialog;
import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.LoginActivity;
import me.garsavio.diabetes.common.ToastHelper;

import org.json.JSONObject;

class SetPwdFragment$SubmitCallback extends OperationCallback
{
  final SetPwdFragment fragment;

  SetPwdFragment$SubmitCallback(SetPwdFragment fragment, G7Activity activity)
  {
    super(activity);
    this.fragment = fragment;
  }

  /**
   * Only the SET_PWD and FORGET_PWD branches read the reply; the last branch ignores its content.
   */
  public void handleJsonObject(JSONObject result)
  {
    // For SET_PWD, the "success" flag decides the outcome. A missing flag reads as false and leads
    // to the failure dialog.
    if (this.fragment.type.equals(SetPwdFragment$PwdType.SET_PWD))
    {
      if (!result.optBoolean("success"))
      {
        AlertDialog alert = new AlertDialog();
        // The dialog cannot be cancelled, so the user must pick a button. Both buttons close the
        // screen.
        alert.setCancelable(false);
        // The title is the reply's message field, so the failure reason shown is whatever text the
        // server sent.
        alert.setTitle(result.optString("message"));
        alert.setButtonTexts(this.fragment.getString(R.string.regist_fail_ok), this.fragment.getString(R.string.regist_fail_forget_pwd));
        alert.setOnClickListener(new SetPwdFragment$RegistFailDialogListener(this));
        alert.show(this.fragment.getFragmentManager(), "regist");
      }
      else
      {
        ToastHelper.getInstance().showToastById(R.string.regist_success);
        // Login is opened without calling finish, unlike the MODIFY_PWD branch.
        this.fragment.launchActivity(LoginActivity.class);
      }
    }
    else if (this.fragment.type.equals(SetPwdFragment$PwdType.FORGET_PWD))
    {
      // For FORGET_PWD, a false "success" shows the server's message and stays on this screen;
      // otherwise the login screen follows.
      if (!result.optBoolean("success"))
      {
        ToastHelper.getInstance().showToastText(result.optString("message"));
        return;
      }
      ToastHelper.getInstance().showToastText("密码设置成功");
      // As on SET_PWD success, login opens while the current activity is left running.
      this.fragment.launchActivity(LoginActivity.class);
    }
    else
    {
      // Covers MODIFY_PWD, which only closes the current activity.
      ToastHelper.getInstance().showToastById(R.string.modify_pwd_success);
      this.fragment.getActivity().finish();
    }
  }
}
