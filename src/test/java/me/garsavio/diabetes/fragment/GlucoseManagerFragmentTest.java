/*
 * Tests the doctor tab of the main screen and the health-tip store behind it. doctorName turns a
 * doctor id stored on the server's user record into a display name. It does this by scanning the
 * clinic doctor list fetched over HTTP, so the UI is checked against the server's data and not a
 * fixed string. The tab test waits for the views that load asynchronously and checks the doctor
 * pager and the info card. It then taps each entry cell in turn and matches the activity it
 * starts.
 */
package me.garsavio.diabetes.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.ChatActivity;
import me.garsavio.diabetes.activity.ForumActivity;
import me.garsavio.diabetes.activity.HealthPlanActivity;
import me.garsavio.diabetes.activity.HealthTipActivity;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.activity.WeeklyAdviceActivity;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.HealthTipdb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlucoseManagerFragmentTest {
   /** The name the server gives the doctor its account holds under key ("current_doctor", "family_doctor"). */
   public static String doctorName(String key) throws Exception {
      // The id is read from the test server's record for the logged-in user, so it follows
      // whatever doctor the server assigned.
      String id = Host.server.user(AccountUser.getInstance().username).getString(key);
      JSONArray doctors = Host.http("/doctor/clinic/doctors").getJSONObject("data").getJSONArray("records");
      for (int i = 0; i < doctors.length(); i++) {
         if (doctors.getJSONObject(i).getString("id").equals(id)) {
            return doctors.getJSONObject(i).getString("name");
         }
      }
      // No match means the record points at a doctor the list lacks; the error carries the id.
      throw new AssertionError(id);
   }

   /** Job 24: the tab shows the doctor the server assigns, his card, the apply button, and each cell opens its screen. */
   @Test
   public void doctorTabShowsAssignedDoctorAndHisCard() throws Exception {
      MainActivity main = Host.login();
      main.findViewById(R.id.doctor_tab).performClick();
      TextView offline = (TextView) main.findViewById(R.id.offline_apply_button);
      View forum = main.findViewById(R.id.gv_forum);
      // Both views are shown only after the tab's data loads, so the test polls instead of
      // asserting right after the click.
      Host.waitFor(() -> offline.isShown() && forum.isShown());
      assertEquals(main.getString(R.string.quick_apply_has_doctor), offline.getText().toString());
      String name = doctorName("current_doctor");
      ViewPager pager = (ViewPager) main.findViewById(R.id.vp_doctor);
      // One page in the pager: one assigned doctor, whose name is on its first child.
      assertEquals(1, pager.getAdapter().getCount());
      assertEquals(name, ((TextView) pager.getChildAt(0).findViewById(R.id.doctor_name)).getText().toString());

      pager.getChildAt(0).performClick();
      Host.idle();
      DialogFragment card = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("infoCard");
      assertEquals(name, ((TextView) card.getDialog().findViewById(R.id.doctor_card_name)).getText().toString());
      // Dismissed so that later taps reach the main screen and not the card.
      card.dismiss();

      // cells and screens are parallel arrays: entry i must start screens[i].
      // getNextStartedActivity removes each intent it returns, so every check sees only the intent
      // from its own tap.
      int[] cells = {R.id.gv_weekly_advice, R.id.gv_special_doctor, R.id.gv_health_card, R.id.gv_forum, R.id.ll_myplan};
      Class[] screens = {WeeklyAdviceActivity.class, ChatActivity.class, HealthTipActivity.class, ForumActivity.class, HealthPlanActivity.class};
      for (int i = 0; i < cells.length; i++) {
         main.findViewById(cells[i]).performClick();
         Host.idle();
         assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
      }
   }

   /** A tip already stored is not new: saving it again keeps it read, so no badge comes back. */
   @Test
   public void knownHealthTipStaysRead() throws Exception {
      Activity app = Host.start();
      DiabetesDb db = DiabetesDb.getInstance(app);
      // The first save of tip 105 inserts it; markAllRead then marks it read.
      new HealthTipdb(new JSONObject("{\"id\": 105}")).save(db);
      HealthTipdb.markAllRead(app);
      // Saving the same id again returns -1 and must not reset the read flag, which findLatest
      // still reports as 1.
      assertEquals(-1, new HealthTipdb(new JSONObject("{\"id\": 105}")).save(db));
      assertEquals(1, HealthTipdb.findLatest(app).read);
   }
}
