/*
 * Robolectric tests for applying to a family doctor from the health record screen, and for how the
 * doctor tab reflects the review. apply fills the record on the server and opens the record screen
 * through the doctor tab's offline apply button. It then submits and hands a cancelled result back
 * to the main screen, so the tab shows its under-review text. Each test then has the server decide
 * the review and reopens the tab so it fetches the new status.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.fragment.GlucoseManagerFragmentTest;
import me.garsavio.diabetes.model.AccountUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordActivityTest {
   /** Completes the record on the server, applies from the doctor tab and returns its apply button, showing "under review". */
   private static TextView apply(MainActivity main) {
      // These three requests fill the record that the screen later reports as 100% complete.
      Host.http("/client/patient/update_user_profile/?gender=m&birth_year=1960&height=170&weight=70&diabetes=II&cod=2000-01");
      Host.http("/client/patient/add_inspection_record/", "glycosylated_hemoglobin", "6.5", "time", "2015-06-01 08:00");
      Host.http("/client/patient/set_use_medicine_status/", "use_medicine", "0");
      main.findViewById(R.id.doctor_tab).performClick();
      TextView offline = (TextView) main.findViewById(R.id.offline_apply_button);
      Host.waitFor(offline::isShown);
      offline.performClick();
      // peek leaves the started activity queued for Host.next while keeping its request intent.
      // The result can then be delivered back against that intent later.
      Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
      Activity record = Host.next(main);
      View apply = record.findViewById(R.id.health_record_apply);
      // Waits until the apply button is enabled, which happens once the record has loaded, before
      // reading the percent and clicking.
      Host.waitFor(apply::isEnabled);
      assertEquals("100%", ((TextView) record.findViewById(R.id.health_record_percent)).getText().toString());

      apply.performClick();
      Activity result = Host.next(record);
      // Submitting finishes the record screen and opens a result screen whose audit panel is
      // visible.
      assertTrue(record.isFinishing());
      assertTrue(result.findViewById(R.id.apply_audit).isShown());
      // Returning RESULT_CANCELED to main against the original request makes the tab refresh. The
      // helper waits until the button text becomes the under-review string.
      shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
      String review = main.getString(R.string.quick_apply_check_audit_has_doctor);
      Host.waitFor(() -> offline.getText().toString().equals(review));
      return offline;
   }

   /** Back on the doctor tab, which asks for the doctor status again. */
   private static void reopenDoctorTab(MainActivity main) {
      // Switches to the glucose tab and idles before clicking the doctor tab again, so the doctor
      // tab asks for the status anew.
      main.findViewById(R.id.glucose_tab_title).performClick();
      Host.idle();
      main.findViewById(R.id.doctor_tab).performClick();
   }

   /** Job 25: a complete record lets the user apply; the tab shows "under review", then the doctor's pass. */
   @Test
   public void completeRecordLetsUserApplyForFamilyDoctor() throws Exception {
      MainActivity main = Host.login();
      TextView offline = apply(main);
      // The server passes the review for the logged-in user with no reason.
      Host.server.review(AccountUser.getInstance().username, true, null);
      reopenDoctorTab(main);
      // A pass shows an auditSuccess dialog naming the family doctor. The offline button then
      // hides, and the family doctor cell's title becomes the nurse title followed by the doctor's
      // name in parentheses.
      Host.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("auditSuccess") != null);
      String family = GlucoseManagerFragmentTest.doctorName("family_doctor");
      DialogFragment passed = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("auditSuccess");
      assertEquals(family, ((TextView) passed.getDialog().findViewById(R.id.doctor_card_name)).getText().toString());
      assertFalse(offline.isShown());
      TextView familyTitle = (TextView) main.findViewById(R.id.gv_family_doctor).findViewById(R.id.cell_title);
      assertEquals(main.getString(R.string.qucik_apply_title_nurse) + "(" + family + ")", familyTitle.getText().toString());
   }

   /** The doctor refuses: the tab offers the reason, and the result screen shows it with the way back to the record. */
   @Test
   public void refusedApplicationShowsItsReason() {
      MainActivity main = Host.login();
      TextView offline = apply(main);
      // A refusal carries a reason text. The button switches to the not-passed string, and
      // clicking it opens a result screen that shows the reason after a label.
      Host.server.review(AccountUser.getInstance().username, false, "请补充近三个月的糖化血红蛋白化验单");
      reopenDoctorTab(main);
      String refused = main.getString(R.string.quick_apply_check_no_pass_has_doctor);
      Host.waitFor(() -> offline.getText().toString().equals(refused));
      offline.performClick();
      Activity result = Host.next(main);
      assertTrue(result.findViewById(R.id.apply_not_pass).isShown());
      assertEquals("原因：请补充近三个月的糖化血红蛋白化验单", ((TextView) result.findViewById(R.id.apply_not_pass_reason)).getText().toString());
   }
}
