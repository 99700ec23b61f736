/*
 * Two Robolectric tests of the step page. The first feeds 1200 steps into the counter, opens the
 * page and checks its date, count, target and completeness. It then pulls to refresh and waits for
 * the server to hold the count. The second draws the step chart and the target bar at one size,
 * then again at another, and checks that their layout and colours follow.
 */
package me.garsavio.diabetes.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.pedometer.data.RecordManager;
import me.garsavio.diabetes.widget.CounterChart;
import me.garsavio.diabetes.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
      // A non-empty completeness text marks the page as loaded, so no field is read before this.
      Host.waitFor(() -> completeness.getText().length() > 0);
      String today = Utils.formatDate(Calendar.getInstance());
      assertEquals(today, ((TextView) page.findViewById(R.id.pedometer_date)).getText().toString());
      assertEquals("1200", ((TextView) page.findViewById(R.id.pedometer_step)).getText().toString());
      // The target comes from the server, so the expected texts below are built from it rather
      // than fixed.
      int target = Host.http("/client/patient/get_pedometer_overview/?time=" + today).getJSONObject("target").getInt("value");
      assertEquals("每日" + target + "步", ((TextView) page.findViewById(R.id.pedometer_target)).getText().toString());
      // Completeness is 1200 steps over the target as a rounded percent: with a target of 6000,
      // 120000 / 6000 gives 20 and the text 已完成：20%.
      assertEquals(String.format("已完成：%d%%", Math.round(120000f / target)), completeness.getText().toString());

      // Calls the pull-to-refresh handler directly; the wait below passes only once the 1200 steps
      // have reached the server.
      page.onRefresh();
      Host.waitFor(() -> Host.http("/client/patient/get_pedometer_overview/?time=" + today).optInt("step") == 1200);
   }

   /** The step chart and the target bar follow a new size, and the bar new colours. */
   @Test
   @GraphicsMode(GraphicsMode.Mode.NATIVE)
   public void chartAndBarRedrawAtANewSize() throws Exception {
      // Native graphics mode makes the bitmaps below really drawn, so their pixels can be read
      // back.
      Context context = RuntimeEnvironment.getApplication();
      CounterChart chart = new CounterChart(context);
      chart.layout(0, 0, 400, 200);
      chart.setData(new int[49], 48, false);
      chart.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
      // Laying out again at twice the width and drawing again makes the chart compute its points
      // for 800 pixels.
      chart.layout(0, 0, 800, 200);
      chart.draw(new Canvas(Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888)));
      Field points = CounterChart.class.getDeclaredField("points");
      points.setAccessible(true);
      // The 24:00 point sits at the right end of the grid, 30dp in from the edge.
      assertEquals(800 - Utils.dipToPx(context, 30), ((PointF[]) points.get(chart))[24].x, 0.01f);

      ProgressBar bar = new ProgressBar(context);
      // A full bar, so its colour should cover the whole width at any x.
      bar.setRate(1);
      bar.setColors(0xff0000ff, 0xff0000ff);
      bar.layout(0, 0, 100, 10);
      bar.draw(new Canvas(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888)));
      // Clears any invalidation recorded so far, so the check below sees only what setColors did.
      shadowOf(bar).clearWasInvalidated();
      bar.setColors(0xffff0000, 0xffff0000);
      assertTrue(shadowOf(bar).wasInvalidated());
      bar.layout(0, 0, 200, 10);
      Bitmap shown = Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888);
      bar.draw(new Canvas(shown));
      // x 150 lies beyond the old 100-pixel width, so red there shows the bar drew at the new size
      // and in the new colour.
      assertEquals(0xffff0000, shown.getPixel(50, 5));
      assertEquals(0xffff0000, shown.getPixel(150, 5));
   }
}
