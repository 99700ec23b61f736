package me.garsavio.diabetes.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The medicine page caches the server's day in the logged-in user's own database and reads it back from there. */
@RunWith(RobolectricTestRunner.class)
public class MedicineRecordTest {

   @Test
   public void serverDayIsSavedToTheUsersTablesAndReadBack() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      AccountUser user = AccountUser.getInstance();
      user.username = "13800000000";
      user.parseFromJson(new JSONObject("{\"id\":\"7\",\"cookies\":\"sessionid=abc\"}"));
      user.save();
      JSONObject day = new JSONObject("{\"progress\":\"3/8\",\"target\":{\"text\":\"每日两次\"},"
            + "\"data\":[{\"id\":5,\"point\":1,\"checked\":true,\"med_text\":\"二甲双胍 0.5g\"}]}");

      MedicineTarget target = new MedicineTarget(day);
      target.date = "2024-05-01";
      target.updateInDb(context);
      MedicineRecord record = new MedicineRecord(day.getJSONArray("data").getJSONObject(0));
      record.date = "2024-05-01";
      record.updateInDb(context);
      record.updateInDb(context);

      assertTrue(context.getDatabasePath("me.garsavio.diabetes.13800000000").exists());
      DiabetesDb db = DiabetesDb.getInstance(context);
      MedicineTarget stored = MedicineTarget.findByDate(db, "2024-05-01");
      assertEquals("每日两次", stored.targetText);
      assertEquals(3, stored.count);
      assertEquals(8, stored.targetCount);
      assertEquals("已服用:37%", stored.getRateText());
      ArrayList rows = db.queryByDate(MedicineRecord.class, "2024-05-01");
      assertEquals(1, rows.size());
      MedicineRecord read = (MedicineRecord) rows.get(0);
      assertEquals("二甲双胍 0.5g", read.content);
      assertEquals(1, read.time);
      assertTrue(read.checked);
   }
}
