/*
 * Shows both event pop-ups over a logged-in main screen. The picture variant is this package's
 * EventsDialog, given url, image and title arguments, and its button must open WebViewActivity
 * with the url and title. The info variant comes from the view package's static EventsDialog.show,
 * and its button must open HealthRecordActivity. That class is named in full because this package
 * has a class with the same simple name.
 */
package me.garsavio.diabetes.unused;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.HealthRecordActivity;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 36: both event pop-ups, the picture one opening its page, the info one the health record. */
@RunWith(RobolectricTestRunner.class)
public class EventsDialogTest {

   @Test
   public void bothEventPopUpsShowAndOpenTheirTarget() {
      MainActivity main = Host.login();
      Bundle args = new Bundle();
      args.putString("url", "/webapp/news/104/detail/");
      // The image URL points at the test server so the picture has something to load.
      args.putString("imageUrl", Host.server.url() + "/files/tip.png");
      args.putString("title", "控糖活动");
      EventsDialog dialog = new EventsDialog();
      dialog.setArguments(args);
      dialog.show(main.getSupportFragmentManager(), "event");
      Host.idle();
      assertEquals(View.VISIBLE, dialog.netImage.getVisibility());
      assertEquals(View.INVISIBLE, dialog.perfectInfoView.getVisibility());
      assertEquals(main.getString(R.string.dialog_go_to_close), dialog.gotoButton.getText().toString());
      // Clears the activities started during login, so the next check sees only the button's
      // intent.
      shadowOf(main).clearNextStartedActivities();
      dialog.gotoButton.performClick();
      Host.idle();
      Intent web = shadowOf(main).getNextStartedActivity();
      assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
      assertEquals("/webapp/news/104/detail/", web.getStringExtra("url"));
      assertEquals("控糖活动", web.getStringExtra("title"));

      me.garsavio.diabetes.view.EventsDialog.show(main, "", "", "");
      Host.idle();
      // The dialog shown is taken as the latest one ShadowDialog recorded.
      Dialog shown = ShadowDialog.getLatestDialog();
      assertEquals(View.VISIBLE, shown.findViewById(R.id.bottom_text_normal).getVisibility());
      shown.findViewById(R.id.events_goto).performClick();
      Host.idle();
      assertEquals(HealthRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
   }
}
