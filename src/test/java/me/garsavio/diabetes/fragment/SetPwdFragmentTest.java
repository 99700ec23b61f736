/*
 * Changes the password of a fresh account from the profile screen. The path is settings tab, user
 * header, profile, then the modify entry, which opens the holder with an old-password field and
 * two new-password fields. A mismatched repeat must be refused with a toast. The corrected form
 * must close the holder, show the success toast and leave the new password on the server.
 */
package me.garsavio.diabetes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.FragmentHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: changing the password from the profile screen's entry. */
@RunWith(RobolectricTestRunner.class)
public class SetPwdFragmentTest {

   @Test
   public void changePasswordFromTheProfileScreen() throws Exception {
      String phone = Host.newUser();
      Activity main = Host.login(phone, Host.PASSWORD);
      main.findViewById(R.id.settings_tab_title).performClick();
      Host.idle();
      main.findViewById(R.id.rl_user_header).performClick();
      Activity profile = Host.next(main);
      profile.findViewById(R.id.mModifyPwd).performClick();
      Activity holder = Host.next(profile);
      assertTrue(holder instanceof FragmentHolderActivity);
      View root = holder.getWindow().getDecorView();
      Host.type(root, R.id.old_pwd_input, Host.PASSWORD);
      Host.type(root, R.id.new_pwd_input, "chg12345");
      // Differs from the first new password in its last character, to trigger the mismatch check.
      Host.type(root, R.id.new_pwd_twice_input, "chg12346");
      root.findViewById(R.id.btn_complete).performClick();
      assertEquals(holder.getString(R.string.pwd_not_same), ShadowToast.getTextOfLatestToast());
      Host.type(root, R.id.new_pwd_twice_input, "chg12345");
      // Moves the clock on by a second before the same button is tapped again.
      Host.idleFor(1000);
      root.findViewById(R.id.btn_complete).performClick();
      // Finishing happens after the tap has returned, so the test waits for it.
      Host.waitFor(holder::isFinishing);
      assertEquals(holder.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
      assertEquals("chg12345", Host.server.user(phone).getString("password"));
   }
}
