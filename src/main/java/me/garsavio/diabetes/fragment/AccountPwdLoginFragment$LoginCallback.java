/*
 * Network callback for AccountPwdLoginFragment's login request. It does no parsing of its own and
 * hands the whole JSON reply to the hosting LoginActivity's handleLoginResponse.
 */
package me.garsavio.diabetes.fragment;

import com.android.volley.VolleyError;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.activity.LoginActivity;

import org.json.JSONObject;

/**
 * Callback for the login request. Errors go to the base handling unchanged.
 */
class AccountPwdLoginFragment$LoginCallback extends OperationCallback {

    final AccountPwdLoginFragment fragment;

    AccountPwdLoginFragment$LoginCallback(AccountPwdLoginFragment fragment, G7Activity activity) {
        // The activity goes to OperationCallback. The fragment is kept so its current activity can
        // be reached when the reply arrives.
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void handleError(VolleyError volleyError) {
        super.handleError(volleyError);
    }

    /**
     * The hosting activity must be a LoginActivity, since the response is passed on through a
     * cast.
     */
    @Override
    public void handleJsonObject(JSONObject jsonObject) {
        ((LoginActivity)this.fragment.getActivity()).handleLoginResponse(jsonObject);
    }
}
