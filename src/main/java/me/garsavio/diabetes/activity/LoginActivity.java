/*
 * Lets the user log in either by captcha (quick login) or by account and password, swapping the
 * matching fragment into the container and disabling the chosen tab. handleLoginResponse then
 * stores the account, opens the per-user database and chat client, starts the pedometer receiver,
 * saves both doctors and moves on to the main screen.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.chat.ChatHelper;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.fragment.AccountPwdLoginFragment;
import me.garsavio.diabetes.fragment.GetCaptchaFragment;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.Doctor;
import me.garsavio.diabetes.model.UserBasicInfo;
import me.garsavio.diabetes.pedometer.PedometerService;

import org.json.JSONObject;

public class LoginActivity extends G7Activity {

    TextView quickLoginTab;
    TextView accountPasswordLoginTab;
    ViewGroup container;
    AccountUser accountUser;

    /**
     * Relies on accountUser having been set in onCreate. The account is parsed and saved before
     * its username is used to open the database.
     */
    public void handleLoginResponse(JSONObject data) {
        LogUtil.logDebug("logincallback", data);
        accountUser.parseFromJson(data);
        accountUser.save();
        DiabetesDb.openForUser(accountUser.username);
        ChatHelper.openClient();
        new UserBasicInfo(this, data);

        Intent intent = new Intent(this, PedometerService.class);
        intent.setAction("create_receiver");
        startService(intent);

        // The family doctor record is saved with doctorType 0 and the current doctor record with
        // 1.
        Doctor family = new Doctor(data.optString("current_family_doctor"));
        family.doctorType = 0;
        family.saveToDb(this);
        Doctor doctor = new Doctor(data.optString("current_doctor"));
        doctor.doctorType = 1;
        doctor.saveToDb(this);

        // finish drops the login screen once the main screen has been launched.
        launchActivity(MainActivity.class);
        finish();
    }

    public void onClickAccountPasswordLogin(View view) {
        view.setEnabled(false);
        quickLoginTab.setEnabled(true);
        // commitAllowingStateLoss lets the swap run even after the activity state has been saved,
        // accepting that the change may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new AccountPwdLoginFragment(), "tag").commitAllowingStateLoss();
    }

    public void onClickQuickLogin(View view) {
        view.setEnabled(false);
        accountPasswordLoginTab.setEnabled(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new GetCaptchaFragment(),
                GetCaptchaFragment.FragType.QUICK_LOGIN.toString()).commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setHomeUpEnabled(false);
        onClickQuickLogin(findViewById(R.id.tab_quick_login));

        accountUser = AccountUser.getInstance();
    }
}
