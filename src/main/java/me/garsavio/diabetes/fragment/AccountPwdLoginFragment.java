/*
 * Phone-number and password login screen. After inflation it configures the two injected inputs.
 * On a login click it validates them, copies them onto the shared AccountUser, and sends a login
 * request with a progress message. The register and forgot-password buttons only launch their
 * activities.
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
import me.garsavio.base.network.LoginOperation;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.ForgetPwdActivity;
import me.garsavio.diabetes.activity.RegistActivity;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.widget.DeletableEdittext;

public class AccountPwdLoginFragment extends G7Fragment {

    /**
     * These are filled by the view injector, and its reset sets them back to null.
     */
    DeletableEdittext accountInput;
    DeletableEdittext pwdInput;

    AccountUser user;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_account_login_by_pwd, container, false);
    }

    @Override
    protected void onInflated(LayoutInflater inflater) {
        super.onInflated(inflater);
        // initInputs dereferences both input fields, so they must already be bound when this runs.
        initInputs();
    }

    private void initInputs() {
        user = AccountUser.getInstance();

        accountInput.setup(R.string.login_account, R.string.login_account_hint, 11, true);

        pwdInput.setPasswordMode();
        pwdInput.setup(R.string.login_pwd, R.string.login_pwd_hint, 20, true);
    }

    public void onClickLogin(View v) {
        // Checks stop at the first failure, which shows one toast and sends nothing: invalid phone
        // number, then empty password, then password format.
        if (!Utils.isPhoneNumber(accountInput.getText().toString())) {
            ToastHelper.getInstance().showToastById(R.string.login_account_input_invalid);
            return;
        }
        if (TextUtils.isEmpty(pwdInput.getText().toString())) {
            ToastHelper.getInstance().showToastText("请输入密码");
            return;
        }
        if (!Utils.isValidPassword(pwdInput.getText().toString())) {
            ToastHelper.getInstance().showToastById(R.string.login_pwd_not_valid);
            return;
        }

        // The typed credentials go onto the shared AccountUser before the request is sent, so they
        // stay there even if the login fails.
        user.username = accountInput.getText().toString();
        user.password = pwdInput.getText().toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", user.username);
        params.put("password", user.password);
        // The host activity is cast to G7Activity, so hosting this fragment in any other activity
        // type throws ClassCastException on login.
        LoginOperation operation = new LoginOperation(UrlHelper.loginUrl(), params,
                new AccountPwdLoginFragment$LoginCallback(this, (G7Activity) getActivity()));

        sendRequestWithMessage(operation, R.string.login_logging);
    }

    public void onClickRegist(View v) {
        launchActivity(RegistActivity.class);
    }

    public void onClickForgetPwd(View v) {
        launchActivity(ForgetPwdActivity.class);
    }
}
