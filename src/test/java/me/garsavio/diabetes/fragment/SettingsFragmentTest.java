/*
 * Covers the settings tab entries of a logged-in main screen: logout, about, help and feedback.
 * settingsTab logs in and switches to the tab; each test then taps an entry and takes the started
 * activity with Host.next. The logout test checks both sides. The app must return to login, drop
 * its stored cookies and stay logged out on a new start. The server's push record for that user
 * must end switched off.
 */
package me.garsavio.diabetes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.AboutActivity;
import me.garsavio.diabetes.activity.FeedbackActivity;
import me.garsavio.diabetes.activity.LoginActivity;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.activity.SettingHelpActivity;
import me.garsavio.diabetes.activity.WebViewActivity;
import me.garsavio.diabetes.model.AccountUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    static MainActivity settingsTab() {
        MainActivity main = Host.login();
        main.findViewById(R.id.settings_tab_title).performClick();
        Host.idle();
        return main;
    }

    @Test
    public void logoutReturnsToLoginAndStaysLoggedOut() throws Exception {
        MainActivity main = settingsTab();
        String phone = AccountUser.getInstance().username;
        // Waits until the server holds a push record for the user, so the later status check reads
        // a value and not a missing key.
        Host.waitFor(() -> Host.server.user(phone).has("push"));
        main.findViewById(R.id.rl_logout).performClick();
        Host.idle();
        // The confirmation is a dialog fragment tagged logout; its title and positive button are
        // found in its view.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("logout");
        assertEquals("是否退出登录", ((TextView) dialog.getView().findViewById(R.id.alert_title)).getText().toString());
        dialog.getView().findViewById(R.id.alert_positive).performClick();
        assertTrue(main.isFinishing());
        assertTrue(Host.next(main) instanceof LoginActivity);
        // The cookies leave the user preferences some time after the screen switch, so the test
        // polls for that.
        Host.waitFor(() -> !main.getSharedPreferences("user", 0).contains("cookies"));
        // The push-off counts whether it lands before or after the logout.
        assertEquals("0", Host.server.user(phone).getJSONObject("push").getString("status"));

        // A fresh start must land on login and the account singleton must report logged out, which
        // shows the logout persisted.
        assertTrue(Host.start() instanceof LoginActivity);
        assertFalse(AccountUser.getInstance().logged);
    }

    @Test
    public void aboutHelpAndFeedback() throws Exception {
        MainActivity main = settingsTab();
        main.findViewById(R.id.rl_about).performClick();
        // Each Host.next(main) takes the activity that main started on the tap just before it.
        Activity about = Host.next(main);
        assertEquals("version:1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        main.findViewById(R.id.rl_setting_help).performClick();
        Activity help = Host.next(main);
        help.findViewById(R.id.help_pedometer).performClick();
        assertTrue(Host.next(help) instanceof WebViewActivity);

        main.findViewById(R.id.rl_suggestion).performClick();
        // The feedback screen must finish after sending, and the text must appear as the first
        // feedback entry on the server's record for the user.
        FeedbackActivity feedback = (FeedbackActivity) Host.next(main);
        Host.type(feedback.getWindow().getDecorView(), R.id.feedback_content, "希望增加饮食记录");
        feedback.findViewById(R.id.feedback_send).performClick();
        Host.waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加饮食记录", Host.server.user(AccountUser.getInstance().username)
                .getJSONArray("feedback").getJSONObject(0).getString("content"));
    }
}
