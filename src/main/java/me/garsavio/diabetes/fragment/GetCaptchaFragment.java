/*
 * Validates the phone number, then either requests an SMS captcha or submits the phone and the
 * code. The request depends on the FragType parsed from the fragment's tag in onInflated. Quick
 * login hands the reply to LoginActivity.handleLoginResponse. Register and reset first verify the
 * code, then open SetPwdFragment in FragmentHolderActivity and finish this activity. Both buttons
 * share one onClick, and every request goes through sendRequestWithMessage with a progress text.
 */
package me.garsavio.diabetes.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Fragment;
import me.garsavio.base.network.LoginOperation;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.FragmentHolderActivity;
import me.garsavio.diabetes.activity.LoginActivity;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.widget.DeletableEdittext;

import org.json.JSONObject;

/**
 * The SMS captcha step, in the mode its tag names: quick login inside LoginActivity, or the phone
 * check that comes before setting a password on register and forgot password.
 */
public class GetCaptchaFragment extends G7Fragment implements View.OnClickListener {

    public enum FragType {
        QUICK_LOGIN, REGIST, FORGET_PWD
    }

    DeletableEdittext phoneInput;
    DeletableEdittext captchaInput;
    FragType type;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_get_captcha, container, false);
    }

    @Override
    protected void onInflated(LayoutInflater inflater) {
        super.onInflated(inflater);
        // getTag() must be exactly one of the FragType names. An unknown tag makes valueOf throw
        // IllegalArgumentException and a null tag throws NullPointerException, so the fragment has
        // to be added with its tag.
        type = FragType.valueOf(getTag());
        phoneInput = (DeletableEdittext) rootView.findViewById(R.id.captcha_phone);
        captchaInput = (DeletableEdittext) rootView.findViewById(R.id.captcha_code);
        // The phone field is set up with 11 and the code field with 6, the lengths passed to
        // DeletableEdittext.setup.
        phoneInput.setup(R.string.login_account, R.string.login_account_hint, 11, true);
        captchaInput.setup(R.string.captcha, R.string.captcha_hint, 6, true);
        rootView.findViewById(R.id.btn_get_captcha).setOnClickListener(this);
        TextView submit = (TextView) rootView.findViewById(R.id.btn_captcha_submit);
        // Only quick login completes on this screen, so only it labels the button as login; the
        // other modes lead to a next step.
        submit.setText(type == FragType.QUICK_LOGIN ? R.string.login_button : R.string.next_step);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone = phoneInput.getText().toString();
        // The number is checked before either button acts, so neither a captcha request nor a
        // submit goes out with an invalid phone.
        if (!Utils.isPhoneNumber(phone)) {
            ToastHelper.getInstance().showToastById(R.string.login_account_input_invalid);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cellphone", phone);
        G7Activity activity = (G7Activity) getActivity();
        if (v.getId() == R.id.btn_get_captcha) {
            // The register and reset captchas carry the phone in their url and are fetched with GET.
            String url = type == FragType.QUICK_LOGIN ? UrlHelper.sendLoginSmsCaptchaUrl()
                    : type == FragType.REGIST ? UrlHelper.registerCaptchaUrl(phone) : UrlHelper.resetCaptchaUrl(phone);
            sendRequestWithMessage(new Operation(url, type == FragType.QUICK_LOGIN ? params : null, new OperationCallback(activity) {
                @Override
                public void handleJsonObject(JSONObject json) {
                    // The toast is the only success feedback; nothing here changes the button or
                    // starts a countdown.
                    ToastHelper.getInstance().showToastById(R.string.captcha_sent);
                }
            }), R.string.submitting);
            // The return keeps the captcha button from falling through into the submit path below.
            return;
        }
        String captcha = captchaInput.getText().toString();
        // An empty code stops the submit here; this method checks nothing else about the code.
        if (TextUtils.isEmpty(captcha)) {
            ToastHelper.getInstance().showToastById(R.string.captcha_hint);
            return;
        }
        params.put("captcha", captcha);
        if (type == FragType.QUICK_LOGIN) {
            // handleLoginResponse saves the account and opens the database under this username.
            AccountUser.getInstance().username = phone;
            sendRequestWithMessage(new LoginOperation(UrlHelper.loginWithCaptchaUrl(), params, new OperationCallback(activity) {
                @Override
                public void handleJsonObject(JSONObject json) {
                    ((LoginActivity) getActivity()).handleLoginResponse(json);
                }
            }), R.string.login_logging);
            return;
        }
        // Both register and reset post the phone and the code to their own verify url.
        String url = type == FragType.REGIST ? UrlHelper.registerVerifyUrl() : UrlHelper.passwordResetVerifyUrl();
        sendRequestWithMessage(new Operation(url, params, new OperationCallback(activity) {
            @Override
            public void handleJsonObject(JSONObject json) {
                boolean regist = type == FragType.REGIST;
                // The PwdType name becomes the new fragment's tag, the same tag-as-mode scheme
                // this fragment uses. The phone travels on as the arg extra.
                launchActivity(FragmentHolderActivity.class, "title", getString(regist ? R.string.title_set_pwd : R.string.title_reset_pwd),
                        "fragment_name", SetPwdFragment.class.getName(), "fragment_tag", (regist ? SetPwdFragment$PwdType.SET_PWD : SetPwdFragment$PwdType.FORGET_PWD).name(),
                        "arg", phone);
                // Finishing here means back does not return to the captcha step.
                getActivity().finish();
            }
        }), R.string.submitting);
    }
}
