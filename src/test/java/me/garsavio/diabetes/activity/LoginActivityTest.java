/*
 * Two Robolectric tests of login. One logs a new user in with the password and reads the stored
 * account back after clearing the in-memory instance. The other types into the password tab's
 * inputs and checks the toasts that refuse a bad phone and an empty password without starting any
 * activity.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.AccountUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: logging in with phone and password, and the inputs the password tab refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

   @Test
   public void passwordLoginSavesTheAccountAndOpensTheMainScreen() throws Exception {
      String phone = Host.newUser();
      Host.login(phone, Host.PASSWORD);
      // What a restarted process reads back.
      AccountUser.clearInstance();
      AccountUser user = AccountUser.getInstance();
      assertTrue(user.logged);
      assertEquals(phone, user.username);
      assertEquals(Host.server.user(phone).getString("id"), user.id);
      assertEquals(Host.PASSWORD, user.password);
      // The stored cookie holds the session id set at login.
      assertTrue(user.cookies.startsWith("sessionid="));
   }

   @Test
   public void badPhoneAndEmptyPasswordAreRefused() {
      Activity login = Host.start();
      login.findViewById(R.id.tab_account_password_login).performClick();
      Host.idle();
      View root = login.getWindow().getDecorView();
      // The password field takes text input with the password variation, so it is masked.
      assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
            ((EditText) root.findViewById(R.id.pwd_input).findViewById(R.id.et_text)).getInputType());
      // Seven digits is refused as a phone number and gives the invalid-account toast.
      Host.type(root, R.id.account_input, "2380013");
      Host.type(root, R.id.pwd_input, Host.PASSWORD);
      login.findViewById(R.id.btn_login).performClick();
      assertEquals(login.getString(R.string.login_account_input_invalid), ShadowToast.getTextOfLatestToast());
      Host.type(root, R.id.account_input, Host.newUser());
      Host.type(root, R.id.pwd_input, "");
      Host.idleFor(1000);
      login.findViewById(R.id.btn_login).performClick();
      assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
      Host.idleFor(1000);
      // After both refusals no activity has been started.
      assertNull(shadowOf(login).peekNextStartedActivity());
   }
}
