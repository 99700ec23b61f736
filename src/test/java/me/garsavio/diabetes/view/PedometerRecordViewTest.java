package me.garsavio.diabetes.view;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.pedometer.data.RecordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 21: today's steps on the step page of the glucose tab. */
@RunWith(RobolectricTestRunner.class)
public class PedometerRecordViewTest {
   @Test
   public void todayShowsTheCountedStepsAndPullingUploadsThem() throws Exception {
      MainActivity main = Host.login();
      // What the step sensors report through the counter.
      for (int i = 0; i < 1200; i++) {
         RecordManager.getInstance().incrementCurrent();
      }

      main.findViewById(R.id.glucose_tab_title).performClick();
      Host.idle();
      main.findViewById(R.id.glucose_tab_pedometer).performClick();
      PedometerRecordView page = (PedometerRecordView) ((ViewGroup) main.findViewById(R.id.glucose_pager)).getChildAt(2);
      TextView completeness = (TextView) page.findViewById(R.id.pedometer_completeness);
      Host.waitFor(() -> completeness.getText().length() > 0);
      String today = Utils.formatDate(Calendar.getInstance());
      assertEquals(today, ((TextView) page.findViewById(R.id.pedometer_date)).getText().toString());
      assertEquals("1200", ((TextView) page.findViewById(R.id.pedometer_step)).getText().toString());
      int target = Host.http("/client/patient/get_pedometer_overview/?time=" + today).getJSONObject("target").getInt("value");
      assertEquals("每日" + target + "步", ((TextView) page.findViewById(R.id.pedometer_target)).getText().toString());
      assertEquals(String.format("已完成：%d%%", Math.round(120000f / target)), completeness.getText().toString());

      page.onRefresh();
      Host.waitFor(() -> Host.http("/client/patient/get_pedometer_overview/?time=" + today).optInt("step") == 1200);
   }
}
