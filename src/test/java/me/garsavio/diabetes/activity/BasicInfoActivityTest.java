/*
 * Drives the profile screen the way a user does and checks what reaches the server and what comes
 * back. `open` waits until the server's copy of the profile is shown, so the test never types into
 * a form that a late load would overwrite. `pick` opens a row's wheel dialog, turns the first
 * wheel and confirms. The first test checks the saved JSON field by field, then reopens the screen
 * and checks the labels built from it. The second test checks the name field's length and emoji
 * filter.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import me.garsavio.base.widget.wheel.WheelView;
import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.UserBasicInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BasicInfoActivityTest {
   /**
    * Opens the profile from the settings tab once the server's copy (weight 70 kg) has come in.
    */
   private static Activity open(MainActivity main) {
      // Sets the weight on the server first, so the screen is ready only once it shows "70kg" and
      // not the empty local value.
      Host.http("/client/patient/update_user_profile/?weight=70");
      main.findViewById(R.id.settings_tab_title).performClick();
      Host.idle();
      main.findViewById(R.id.rl_user_header).performClick();
      Activity basic = Host.next(main);
      // Waiting on the weight label, rather than just idling, covers the network round trip that
      // fills the form.
      Host.waitFor(() -> text(basic, R.id.mWeight).equals("70kg"));
      return basic;
   }

   /** Opens a row's wheel, turns the first wheel to index and confirms. */
   private static void pick(Activity basic, int row, int index) {
      basic.findViewById(row).performClick();
      ((WheelView) basic.findViewById(R.id.mWheelView1)).setCurrentItem(index);
      // Lets the wheel's change land before Confirm reads the selected item.
      Host.idle();
      basic.findViewById(R.id.mConfirm).performClick();
      Host.idle();
   }

   private static String text(Activity a, int id) {
      return ((TextView) a.findViewById(id)).getText().toString();
   }

   /** Job 26: the profile picked on the wheels and the complications dialog is saved and read back. */
   @Test
   public void profileIsSavedAndReadBack() throws Exception {
      MainActivity main = Host.login();
      Activity basic = open(main);
      ((EditText) basic.findViewById(R.id.mName)).setText("王小明");
      pick(basic, R.id.mVGSex, 1);
      // Wheel index 145 is saved as 165 cm, so the height wheel's first item is 20.
      pick(basic, R.id.mVGHeight, 145);
      pick(basic, R.id.mVGDiabetesType, 1);
      basic.findViewById(R.id.mVGComplication).performClick();
      Host.idle();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      // List position 1 is the second complication; below it is saved as "2,", its one-based
      // number plus a separator.
      dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      Host.idle();
      shadowOf(basic).clickMenuItem(R.id.action_save);
      Host.waitFor(basic::isFinishing);
      // Read back from the server model, so this proves the save reached the server and was not
      // only stored locally.
      JSONObject user = Host.server.user(AccountUser.getInstance().username);
      assertEquals("王小明", user.getString("alias"));
      JSONObject profile = user.getJSONObject("profile");
      assertEquals("f", profile.getString("gender"));
      assertEquals(165, profile.getInt("height"));
      assertEquals("II", profile.getString("diabetes"));
      // The single checked complication is stored as "2," with a trailing comma.
      assertEquals("2,", profile.getString("complication"));

      Activity again = open(main);
      assertEquals("王小明", text(again, R.id.mName));
      // The reopened screen maps the stored "f" and "II" back to their display labels.
      assertEquals("女", text(again, R.id.mSex));
      assertEquals("165cm", text(again, R.id.mHeight));
      assertEquals("2型", text(again, R.id.mDiabetesType));
      assertEquals(UserBasicInfo.complicationNames[1], text(again, R.id.mComplication));
   }

   /** The name field keeps at most 11 characters and refuses emoji, telling the user each time. */
   @Test
   public void overLongOrEmojiNameIsRefused() {
      Activity basic = open(Host.login());
      EditText name = (EditText) basic.findViewById(R.id.mName);
      name.requestFocus();
      // Twelve characters are typed, and the field keeps the first 11.
      name.setText("一二三四五六七八九十一二");
      assertEquals("一二三四五六七八九十一", name.getText().toString());
      assertEquals("姓名最长11个字符", ShadowToast.getTextOfLatestToast());
      // The surrogate pair is refused as a whole, so the earlier 11-character text stays as it
      // was.
      name.setText("王\uD83D\uDE00");
      assertEquals("一二三四五六七八九十一", name.getText().toString());
      assertTrue(ShadowToast.showedToast("姓名不能包含表情符号"));
   }
}
