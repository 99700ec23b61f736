/*
 * Runs the three flows that share the SMS captcha step against the test server in Host: quick
 * login from the start screen, registering from the password tab, and resetting a forgotten
 * password. captcha is the common path: it requests a code, reads back the code the server
 * generated, submits it and returns whichever activity starts next. setPassword finishes the two
 * flows that end on the set-password fragment. Each test then checks the password stored on the
 * server and logs in with it.
 */
package me.garsavio.diabetes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.FragmentHolderActivity;
import me.garsavio.diabetes.activity.LoginActivity;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.model.AccountUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3-5: quick login, register and forgot password, each through the SMS captcha the server sent. */
@RunWith(RobolectricTestRunner.class)
public class GetCaptchaFragmentTest {

   /** Asks for a captcha for phone on the screen's captcha step, types the code the server sent and submits. */
   private static Activity captcha(Activity screen, String phone) {
      View root = screen.getWindow().getDecorView();
      // Keeping the code held before the request lets the test show that a new one was issued and
      // an old one was not reused.
      String old = Host.server.captcha(phone);
      // Toast count before the tap; waiting for it to grow is how the test knows the reply has
      // arrived.
      int toasts = ShadowToast.shownToastCount();
      Host.type(root, R.id.captcha_phone, phone);
      root.findViewById(R.id.btn_get_captcha).performClick();
      // The reply must be in before the next request: it closes the progress dialog they share.
      Host.waitFor(() -> ShadowToast.shownToastCount() > toasts);
      assertEquals(screen.getString(R.string.captcha_sent), ShadowToast.getTextOfLatestToast());
      assertNotEquals(old, Host.server.captcha(phone));
      // Reads the code afresh from the server, the value the phone would receive, and types it.
      Host.type(root, R.id.captcha_code, Host.server.captcha(phone));
      root.findViewById(R.id.btn_captcha_submit).performClick();
      return Host.next(screen);
   }

   /** Types the new password twice on the set-password screen and submits; returns the screen it leads to. */
   private static Activity setPassword(Activity holder, String password) {
      View root = holder.getWindow().getDecorView();
      Host.type(root, R.id.new_pwd_input, password);
      Host.type(root, R.id.new_pwd_twice_input, password);
      root.findViewById(R.id.btn_complete).performClick();
      return Host.next(holder);
   }

   /**
    * Opens the login screen and switches to the account-password tab, where the register and
    * forget-password buttons sit. Then it taps the given button and returns the screen that tap
    * starts.
    */
   private static Activity openFromPasswordTab(int button) {
      Activity login = Host.start();
      login.findViewById(R.id.tab_account_password_login).performClick();
      Host.idle();
      login.findViewById(button).performClick();
      return Host.next(login);
   }

   @Test
   public void quickLoginWithTheServersCode() {
      // An already registered phone, since quick login needs an existing account; the register
      // test uses newPhone instead.
      String phone = Host.newUser();
      // The freshly started screen already shows the captcha fields, so no tab switch comes first.
      Activity main = captcha(Host.start(), phone);
      assertTrue(main instanceof MainActivity);
      assertEquals(phone, AccountUser.getInstance().username);
      assertTrue(AccountUser.getInstance().logged);
   }

   @Test
   public void registerANewPhoneThenLogIn() throws Exception {
      String phone = Host.newPhone();
      Activity holder = captcha(openFromPasswordTab(R.id.btn_regist), phone);
      assertTrue(holder instanceof FragmentHolderActivity);
      // After a correct captcha, the holder's container must show the fragment tagged SET_PWD.
      assertEquals("SET_PWD", ((FragmentHolderActivity) holder).getSupportFragmentManager().findFragmentById(R.id.fragment_container).getTag());
      assertTrue(setPassword(holder, "new12345") instanceof LoginActivity);
      assertEquals("new12345", Host.server.user(phone).getString("password"));
      Host.login(phone, "new12345");
   }

   @Test
   public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
      String phone = Host.newUser();
      Activity holder = captcha(openFromPasswordTab(R.id.btn_forget_pwd), phone);
      // A reply that says no shows its message and stays on the screen.
      SetPwdFragment fragment = (SetPwdFragment) ((FragmentHolderActivity) holder).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      // The callback is built by hand and fed a failure reply, so the refusal path runs without
      // the server having to refuse. The fragment and holder passed in are the ones this flow
      // produced.
      new SetPwdFragment$SubmitCallback(fragment, (FragmentHolderActivity) holder).handleJsonObject(new JSONObject("{\"success\": false, \"message\": \"该手机号未注册\"}"));
      assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
      // No activity was started, so the screen stayed put; the real submit that follows still
      // works from the same fragment.
      assertNull(shadowOf(holder).peekNextStartedActivity());
      assertTrue(setPassword(holder, "reset123") instanceof LoginActivity);
      assertEquals("reset123", Host.server.user(phone).getString("password"));
      Host.login(phone, "reset123");
   }
}
