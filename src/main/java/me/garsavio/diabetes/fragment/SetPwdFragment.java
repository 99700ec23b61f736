/*
 * Runs a password form in one of three modes taken from the fragment's tag: setting a first
 * password, resetting a forgotten one, or changing the current one. onInflated reads the mode and
 * configures the inputs. onClickComplete checks the fields in a fixed order and shows the first
 * problem as a toast. Only when every check passes does submitPassword post the fields to the URL
 * for that mode.
 */
package me.garsavio.diabetes.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Fragment;
import me.garsavio.base.network.Operation;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.widget.DeletableEdittext;

public class SetPwdFragment extends G7Fragment {

    DeletableEdittext oldPwdInput;

    DeletableEdittext newPwdInput;

    DeletableEdittext newPwdTwiceInput;

    /**
     * Null until onInflated runs, and every check in onClickComplete dereferences it, so clicks
     * must come after inflation.
     */
    SetPwdFragment$PwdType type;

    /**
     * Checks stop at the first failure: first whether the old, new and repeated passwords are
     * empty, then whether the old and new passwords are valid, then whether both new entries
     * match. For example, in MODIFY_PWD mode with a filled old password, an invalid new password
     * shows login_pwd_not_valid before the match check is reached.
     */
    public void onClickComplete(View v) {

        // The old password is checked only in MODIFY_PWD mode, since the other modes hide that
        // field.
        if (type.equals(SetPwdFragment$PwdType.MODIFY_PWD) && android.text.TextUtils.isEmpty(oldPwdInput.getText().toString() )){
            ToastHelper.getInstance().showToastText("请输入原密码");
        }

        else if (android.text.TextUtils.isEmpty(newPwdInput.getText().toString() )) {

            // The prompt wording depends on the mode: MODIFY_PWD asks for a new password, and the
            // other modes just ask for a password.
            if (type.equals(SetPwdFragment$PwdType.MODIFY_PWD)) {
                ToastHelper.getInstance().showToastText("请输入新密码");
            } else {
                ToastHelper.getInstance().showToastText("请输入密码");
            }

        }  else if (android.text.TextUtils.isEmpty(newPwdTwiceInput.getText().toString() )) {

            if (type.equals(SetPwdFragment$PwdType.MODIFY_PWD)) {
                ToastHelper.getInstance().showToastText("请再次输入新密码");
            } else {
                ToastHelper.getInstance().showToastText("请再次输入密码");
            }
        }
        else if ( type.equals(SetPwdFragment$PwdType.MODIFY_PWD) && !Utils.isValidPassword(oldPwdInput.getText().toString() )) {
            ToastHelper.getInstance().showToastById(R.string.login_pwd_not_valid);
        } else if( !Utils.isValidPassword(newPwdInput.getText().toString() )) {
            ToastHelper.getInstance().showToastById(R.string.login_pwd_not_valid);
        } else if(!newPwdInput.getText().toString() .equals(newPwdTwiceInput.getText().toString() )) {
            ToastHelper.getInstance().showToastById(R.string.pwd_not_same);
        } else if ( type.equals(SetPwdFragment$PwdType.MODIFY_PWD) && !Utils.isValidPassword(oldPwdInput.getText().toString() )) {
            ToastHelper.getInstance().showToastById(R.string.login_pwd_not_valid);
        } else if (Utils.isValidPassword(newPwdInput.getText().toString() ) && Utils.isValidPassword(newPwdTwiceInput.getText().toString() ) ){
            submitPassword();
        } else {
            ToastHelper.getInstance().showToastById(R.string.login_pwd_not_valid);
        }
    }

    private void submitPassword() {

        Operation operation;
        Map<String, Object> params = new HashMap<String, Object>();
        String url;
        // SET_PWD registers the phone number from the arguments with a password, and FORGET_PWD
        // resets the password for that phone number. MODIFY_PWD sends the old and new passwords
        // with no phone number.
        if (type.equals(SetPwdFragment$PwdType.SET_PWD)) {
            url = UrlHelper.registerUrl();
            // Needs arguments holding the phone number under argKey; getArguments returns null
            // when none were set, which would throw here.
            params.put("cellphone", getArguments().getString(argKey));
            params.put("password", newPwdInput.getText().toString());
        } else if (type.equals(SetPwdFragment$PwdType.FORGET_PWD)) {
            url = UrlHelper.passwordResetUrl();
            params.put("cellphone", getArguments().getString(argKey));
            params.put("newPassword", newPwdInput.getText().toString());
        } else {
            url = UrlHelper.passwordUrl();
            params.put("newPassword", newPwdInput.getText().toString());
            params.put("oldPassword", oldPwdInput.getText().toString());
        }
        // The callback receives this fragment and its activity cast to G7Activity, so the host
        // activity must be one.
        operation = new Operation(url, params, new SetPwdFragment$SubmitCallback(this, (G7Activity) getActivity()));
        sendRequestWithMessage(operation, R.string.submitting);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_set_pwd,container,false);
    }

    @Override
    protected void onInflated(LayoutInflater inflater) {
        super.onInflated(inflater);

        String tag = getTag();
        // The tag must be exactly one enum name, because Enum.valueOf throws for any other string
        // and for null.
        type = SetPwdFragment$PwdType.valueOf(tag);

        // Hides the old password field for the two modes that have no current password to enter.
        if (tag.equals(SetPwdFragment$PwdType.SET_PWD.name())
                || tag.equals(SetPwdFragment$PwdType.FORGET_PWD.name())) {
            oldPwdInput.setVisibility(View.GONE);
        }
        oldPwdInput.setPasswordMode();
        newPwdInput.setPasswordMode();
        newPwdTwiceInput.setPasswordMode();

        oldPwdInput.setup(0, R.string.hint_old_pwd, 20, true);
        // The hints follow the mode and call the password new only when it is being changed.
        if (type.equals(SetPwdFragment$PwdType.MODIFY_PWD)) {
            newPwdInput.setup(0, R.string.hint_new_pwd, 20, true);
            newPwdTwiceInput.setup(0, R.string.hint_new_pwd_twice, 20, true);
        } else {
            newPwdInput.setup(0, R.string.login_pwd_hint, 20, true);
            newPwdTwiceInput.setup(0, R.string.hint_pwd_twice, 20, true);
        }
    }
}
