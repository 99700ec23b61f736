/*
 * Checks the medicine page of the glucose tab end to end. A one-medicine plan is put on the
 * server, the page is opened and one row is ticked. The rate header, the adapter, the server's
 * overview and the local database must then all show that tick.
 */
package me.garsavio.diabetes.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.Calendar;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.MedicineRecord;
import me.garsavio.diabetes.model.MedicineTarget;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: today's medicines on the medicine page of the glucose tab. */
@RunWith(RobolectricTestRunner.class)
public class MedicineRecordViewTest {
   @Test
   public void tickingAMedicineRecordsItAndRaisesTheRate() throws Exception {
      MainActivity main = Host.login();
      // The plan is made on the server, as the plan editor would.
      Host.http("/client/patient/set_use_medicine_status/", "use_medicine", "1");
      // The name and dosage are URL-encoded because they are not ASCII; the empty category is sent
      // as it is.
      Host.http("/client/patient/add_medicine_program/?medicine_name=" + URLEncoder.encode("二甲双胍", "UTF-8")
            + "&category=&dosage=" + URLEncoder.encode("1片", "UTF-8") + "&days=1234567&points=15");
      // Today's date, used both as the server's time parameter and as the key of the local date
      // queries below.
      String today = Utils.formatDate(Calendar.getInstance());

      main.findViewById(R.id.glucose_tab_title).performClick();
      Host.idle();
      main.findViewById(R.id.glucose_tab_medicine).performClick();
      MedicineRecordView page = (MedicineRecordView) ((ViewGroup) main.findViewById(R.id.glucose_pager)).getChildAt(1);
      ListView list = (ListView) page.findViewById(R.id.medicine_list);
      TextView rate = (TextView) page.findViewById(R.id.medicine_header_completeness);
      // Waiting for the three list items keeps the click below from landing before the page has
      // loaded its plan.
      Host.waitFor(() -> list.getAdapter().getCount() == 3);
      assertEquals("已服用:0%", rate.getText().toString());

      // The test expects item position 2 to tick record 1, so list positions run one ahead of the
      // adapter's record indexes.
      list.performItemClick(null, 2, 0);
      // One of two records ticked gives 1/2, which is shown as 50%.
      Host.waitFor(() -> rate.getText().toString().equals("已服用:50%"));
      assertTrue(page.adapter.getRecord(1).checked);
      assertFalse(page.adapter.getRecord(0).checked);
      JSONObject overview = Host.http("/client/patient/get_medicine_overview/?time=" + today);
      assertEquals("1/2", overview.getString("progress"));
      assertTrue(overview.getJSONArray("data").getJSONObject(1).getBoolean("checked"));
      // Kept for the date, as the page shows it before the server answers.
      assertEquals(0.5f, MedicineTarget.findByDate(DiabetesDb.getInstance(main), today).rate, 0.001f);
      // Index 1 of the stored records is the ticked one, matching the adapter's order.
      MedicineRecord stored = (MedicineRecord) DiabetesDb.getInstance(main).queryByDate(MedicineRecord.class, today).get(1);
      assertTrue(stored.checked);
   }
}
