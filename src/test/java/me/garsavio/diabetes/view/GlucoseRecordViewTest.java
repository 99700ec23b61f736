/*
 * Exercises the glucose tab's record page and the models and widgets behind it. The main test
 * seeds a reading on the server for the 15th of last month. It then moves the page's calendar
 * dialog to that day and checks both the page and the reading screen a point opens. tapDay turns a
 * day number into a touch position on CalendarView. The other tests check GlucoseRecord,
 * GlucoseTarget, CalendarView's private today index and GlucoseView's redraw directly, without the
 * page.
 */
package me.garsavio.diabetes.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Calendar;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.GlucoseRecord;
import me.garsavio.diabetes.model.GlucoseTarget;
import me.garsavio.diabetes.widget.CalendarView;
import me.garsavio.diabetes.widget.GlucoseView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 18: the glucose page of the glucose tab. */
@RunWith(RobolectricTestRunner.class)
public class GlucoseRecordViewTest {
   /** Taps the given day of the month the calendar shows, as a finger would. */
   static void tapDay(CalendarView calendar, Calendar month, int day) {
      Calendar first = (Calendar) month.clone();
      first.set(Calendar.DATE, 1);
      // offset counts the cells before the 1st: a Monday start gives 1 and a Saturday start gives
      // 6. A Sunday start gives 7, which pushes the 1st to the second row.
      int offset = first.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : first.get(Calendar.DAY_OF_WEEK) - 1;
      // For example, in a month starting on a Wednesday (offset 3), the 15th is index 17: column
      // 3, row 2.
      int index = offset + day - 1;
      // Height left for the header above the grid: for a 700 px view, 700/7 × 1.3 × 0.7 = 91 px.
      float header = calendar.getHeight() / 7f * 1.3f * 0.7f;
      // x and y are the centre of the cell. The columns split the width by 7, and six rows share
      // the height below the header.
      float x = (index % 7 + 0.5f) * calendar.getWidth() / 7f;
      float y = header + (index / 7 + 0.5f) * (calendar.getHeight() - header) / 6f;
      long now = SystemClock.uptimeMillis();
      // A down and an up at the same point and time make a tap.
      calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
      Host.idle();
   }

   @Test
   public void calendarChangesTheDateAndAPointOpensItsReading() throws Exception {
      MainActivity main = Host.login();
      Calendar month = Calendar.getInstance();
      // The month is moved back first and the day set after, so the 15th always exists: on 31
      // March this gives 15 February.
      month.add(Calendar.MONTH, -1);
      month.set(Calendar.DATE, 15);
      String day = Utils.formatDate(month);
      // Seeds a reading at point 5 with a note and a time; %20 is the space between the date and
      // 19:40. The id the server returns is checked later in the reading screen's extras.
      int id = Host.http("/client/patient/add_glucose_record?point=5&glucose=9.3&note=" + URLEncoder.encode("聚餐", "UTF-8") + "&time=" + day + "%2019:40").getInt("id");

      main.findViewById(R.id.glucose_tab_title).performClick();
      Host.idle();
      // The record page is the pager's first child.
      GlucoseRecordView page = (GlucoseRecordView) ((ViewGroup) main.findViewById(R.id.glucose_pager)).getChildAt(0);
      TextView date = (TextView) page.findViewById(R.id.glucose_record_date);
      // The date text fills in after the page loads, so the calendar is opened only after that.
      Host.waitFor(() -> date.getText().length() > 0);
      page.findViewById(R.id.glucose_record_calendar).performClick();
      Host.idle();
      DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("calendar");
      CalendarView calendar = (CalendarView) dialog.getDialog().findViewById(R.id.cv_calendar);

      // A day after today is refused and the dialog stays.
      dialog.getDialog().findViewById(R.id.btn_next).performClick();
      Calendar next = Calendar.getInstance();
      next.add(Calendar.MONTH, 1);
      // Day 15 of next month is after today whatever today is.
      tapDay(calendar, next, 15);
      assertEquals("未来日期，暂无数据", ShadowToast.getTextOfLatestToast());
      assertTrue(dialog.getDialog().isShowing());

      // From next month, two taps back land on last month, with the looper run between them.
      dialog.getDialog().findViewById(R.id.btn_previous).performClick();
      Host.idle();
      dialog.getDialog().findViewById(R.id.btn_previous).performClick();
      tapDay(calendar, month, 15);
      assertEquals(day, date.getText().toString());
      // Child 5 of the points row matches the seeded point=5; its child 1 is the GlucoseView
      // holding the value.
      ViewGroup cell = (ViewGroup) ((ViewGroup) page.findViewById(R.id.glucose_record_points)).getChildAt(5);
      // The day's readings arrive after the date changes, so the value is polled.
      Host.waitFor(() -> ((GlucoseView) cell.getChildAt(1)).getValue() == 9.3f);

      cell.performClick();
      // The reading screen must carry every stored field of the seeded record, with from_device
      // false.
      Bundle extras = Host.next(main).getIntent().getExtras();
      assertEquals(id, extras.getInt("id"));
      assertEquals(5, extras.getInt("index"));
      assertEquals(day + " 19:40", extras.getString("date"));
      assertEquals(9.3f, extras.getFloat("value"), 0);
      assertEquals("聚餐", extras.getString("note"));
      assertEquals(false, extras.getBoolean("from_device"));
   }

   /** The models behind the page: a day's readings loaded again count once; progress without a target parses. */
   @Test
   public void reloadedDayCountsItsReadingsOnceAndProgressNeedsNoTarget() throws Exception {
      GlucoseRecord record = new GlucoseRecord();
      JSONArray points = new JSONArray("[{\"point\": 0, \"glucose\": 5}, {\"point\": 1, \"glucose\": 6}]");
      record.loadPoints(points);
      // Loading the same array twice must not double the counts: one before and one after, as from
      // a single load.
      record.loadPoints(points);
      assertEquals(1, record.beforeCount);
      assertEquals(1, record.afterCount);
      // 3/8 = 0.375: the rate comes from the progress text alone, with no target field in the
      // JSON.
      assertEquals(0.375f, new GlucoseTarget(new JSONObject("{\"progress\": \"3/8\"}")).rate, 0);
   }

   /** The calendar marks today only in today's month; a point redraws for a new reading. */
   @Test
   public void todayMarkAndPointFollowTheirData() throws Exception {
      CalendarView calendar = new CalendarView(RuntimeEnvironment.getApplication());
      // todayIndex is private; reflection reads it before and after moving months.
      Field today = CalendarView.class.getDeclaredField("todayIndex");
      today.setAccessible(true);
      int index = today.getInt(calendar);
      calendar.toNextMonth();
      // -1 means no cell is marked in another month; going back restores the first index.
      assertEquals(-1, today.getInt(calendar));
      calendar.toPreviousMonth();
      assertEquals(index, today.getInt(calendar));

      GlucoseView point = new GlucoseView(RuntimeEnvironment.getApplication());
      // Cleared first, so the check sees only the invalidation that setValue causes.
      shadowOf(point).clearWasInvalidated();
      point.setValue(5.6f);
      assertTrue(shadowOf(point).wasInvalidated());
   }
}
