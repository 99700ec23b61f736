/*
 * Runs the whole avatar change on a logged-in main screen under Robolectric. The settings tab's
 * portrait opens a choice dialog, and its album entry starts a picker. The app must then start a
 * crop on the picked URI, and the crop's bitmap must appear in the portrait and reach the server.
 * The test answers both outside screens through the shadow activity: it takes each started intent
 * and replies to it with a result, in the order the app starts them.
 */
package me.garsavio.diabetes.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.chat.ChoiceDialog;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.UserBasicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: a new avatar from the album, cropped, uploaded and shown in the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
   @Test
   public void avatarFromAlbum() throws Exception {
      MainActivity main = Host.login();
      main.findViewById(R.id.settings_tab_title).performClick();
      Host.idle();
      main.findViewById(R.id.pi_portrait).performClick();
      Host.idle();
      ChoiceDialog choice = (ChoiceDialog) main.getSupportFragmentManager().findFragmentByTag("choice");
      ((ViewGroup) choice.getView()).getChildAt(2).performClick(); // title, line, album, line, camera
      // Takes the picker intent that the album tap started; receiveResult uses it to match the
      // reply to that request.
      Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
      Uri picked = Uri.parse("content://media/external/images/media/7");
      shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
      Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
      assertEquals("com.android.camera.action.CROP", crop.getAction());
      assertEquals(picked, crop.getData());

      // A 100×100 bitmap filled with one colour, so any pixel read back from the portrait shows
      // whether this image was used; 50,50 is its centre.
      Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
      cropped.eraseColor(Color.MAGENTA);
      shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
      ImageView portrait = (ImageView) main.findViewById(R.id.pi_portrait);
      // Polled instead of asserted at once, because the portrait changes some time after the crop
      // result arrives; until then its drawable is not a BitmapDrawable.
      Host.waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable);
      assertEquals(Color.MAGENTA, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getPixel(50, 50));
      // The URL the server now holds for this user must equal the portrait stored locally in
      // UserBasicInfo, so the saved profile follows the upload.
      String url = Host.server.user(AccountUser.getInstance().username).getJSONObject("profile").getString("image_url");
      assertEquals(url, new UserBasicInfo(main).portrait);
   }
}
