/*
 * Logs in a fresh user, opens DoctorSelectActivity directly, waits for the server's list of three
 * clinic doctors and taps the first one. The pick must show the chosen name on screen and be
 * stored on the server as the user's current family doctor. Finishing the screen must then leave
 * RESULT_OK.
 */
package me.garsavio.diabetes.unused;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 35: a clinic doctor chosen from the server's list and signed. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSelectActivityTest {

   @Test
   public void aClinicDoctorIsChosenAndSigned() throws Exception {
      String phone = Host.newUser();
      Host.login(phone, Host.PASSWORD);
      DoctorSelectActivity screen = Robolectric.buildActivity(DoctorSelectActivity.class).setup().get();
      ListView list = (ListView) screen.findViewById(R.id.lv_doctor_list);
      Host.waitFor(() -> list.getAdapter().getCount() == 3);

      list.performItemClick(null, 0, 0);
      // The screen's resultChanged flag is polled; the checks below run once it is set.
      Host.waitFor(() -> screen.resultChanged);
      assertEquals("王丽", ((TextView) screen.findViewById(R.id.select_doctor_name)).getText().toString());
      assertEquals("11", Host.server.user(phone).getString("current_family_doctor"));
      screen.finish();
      assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
   }
}
