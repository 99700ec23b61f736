/*
 * Adds, edits, deletes and pushes blood-glucose readings through the editor that opens from a
 * point on the glucose page. `open` waits until the page shows the expected value at that point
 * before tapping it, so the editor starts from synced data. The value is set by scrolling the
 * ruler, and `turnRuler` idles long enough for the scroll to stop. Every test checks the server's
 * readings for today, and most also check the local record or the page.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.GlucoseRecord;
import me.garsavio.diabetes.view.GlucoseRecordView;
import me.garsavio.diabetes.widget.GlucoseView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Job 19: a reading added, edited, deleted and opened from a push in GlucoseEditAddActivity. */
@RunWith(RobolectricTestRunner.class)
public class GlucoseEditAddActivityTest {
   /**
    * Computed once per test instance; readings are added and looked up under this date.
    */
   private final String today = Utils.formatDate(Calendar.getInstance());

   /** The glucose page of the glucose tab. */
   static GlucoseRecordView glucosePage(MainActivity main) {
      main.findViewById(R.id.glucose_tab_title).performClick();
      Host.idle();
      return (GlucoseRecordView) ((ViewGroup) main.findViewById(R.id.glucose_pager)).getChildAt(0);
   }

   /** The value the page's cell of that point shows (-1 for none). */
   static float shown(GlucoseRecordView page, int point) {
      ViewGroup cell = (ViewGroup) ((ViewGroup) page.findViewById(R.id.glucose_record_points)).getChildAt(point);
      // -1 means the point has no reading; child 1 of a cell is its value view.
      return ((GlucoseView) cell.getChildAt(1)).getValue();
   }

   /** Taps a point of the glucose page once it shows that value, and returns the editor it opens. */
   static GlucoseEditAddActivity open(MainActivity main, int point, float value) {
      GlucoseRecordView page = glucosePage(main);
      // Waiting on the value covers the sync after login, so the editor does not open on stale
      // data.
      Host.waitFor(() -> shown(page, point) == value);
      ((ViewGroup) page.findViewById(R.id.glucose_record_points)).getChildAt(point).performClick();
      return (GlucoseEditAddActivity) Host.next(main);
   }

   /** Turns the ruler by dx pixels and lets it settle. */
   static void turnRuler(GlucoseEditAddActivity editor, int dx) {
      ((RecyclerView) editor.findViewById(R.id.glucose_edit_add_point_ruler_recycler)).smoothScrollBy(dx, 0);
      // 3000 ms lets the smooth scroll finish and the value label update.
      Host.idleFor(3000);
   }

   private JSONArray serverReadings() throws Exception {
      return Host.http("/client/patient/get_glucose_overview/?time=" + today).getJSONArray("data");
   }

   @Test
   public void addOnThePageShowsOnThePageAndInTheOverview() throws Exception {
      MainActivity main = Host.login();
      GlucoseEditAddActivity editor = open(main, 2, -1);
      // An empty point opens at 4.5, and with no existing reading there is no delete button.
      assertEquals("4.5", ((TextView) editor.findViewById(R.id.glucose_edit_add_value_text)).getText().toString());
      assertEquals(View.GONE, editor.findViewById(R.id.glucose_edit_add_delete_button).getVisibility());
      Host.type(editor.getWindow().getDecorView(), R.id.glucose_edit_add_note_edit, "饭后散步");
      editor.findViewById(R.id.glucose_edit_add_save_button).performClick();

      MainActivity back = (MainActivity) Host.next(editor);
      assertEquals("glucose", back.getIntent().getStringExtra("extra"));
      GlucoseRecordView page = glucosePage(back);
      Host.waitFor(() -> shown(page, 2) == 4.5f);
      assertEquals("饭后散步", GlucoseRecord.findByDate(back, today).notes[2]);
      JSONObject reading = serverReadings().getJSONObject(0);
      assertEquals(4.5, reading.getDouble("glucose"), 0.001);
      assertEquals(2, reading.getInt("point"));
      // The page's completeness label updates to 17% with this one reading.
      assertTrue(((TextView) page.findViewById(R.id.glucose_record_completeness)).getText().toString().endsWith("17%"));
   }

   @Test
   public void editChangesTheSameReading() throws Exception {
      MainActivity main = Host.login();
      JSONObject added = Host.http("/client/patient/add_glucose_record?point=0&glucose=6.0&time=" + today);
      GlucoseEditAddActivity editor = open(main, 0, 6.0f);
      assertEquals("6.0", ((TextView) editor.findViewById(R.id.glucose_edit_add_value_text)).getText().toString());
      assertEquals(View.VISIBLE, editor.findViewById(R.id.glucose_edit_add_delete_button).getVisibility());
      // A tick is 6dp and 0.1 mmol/L.
      turnRuler(editor, (int) Utils.dipToPx(editor, 12));
      // 12dp is two ticks, so 6.0 + 0.2 = 6.2.
      assertEquals("6.2", ((TextView) editor.findViewById(R.id.glucose_edit_add_value_text)).getText().toString());
      editor.findViewById(R.id.glucose_edit_add_save_button).performClick();
      Host.next(editor);

      JSONArray readings = serverReadings();
      assertEquals(1, readings.length());
      // Same id and only one reading: the edit updated the reading instead of adding a new one.
      assertEquals(added.getInt("id"), readings.getJSONObject(0).getInt("id"));
      assertEquals(6.2, readings.getJSONObject(0).getDouble("glucose"), 0.001);
   }

   @Test
   public void deleteClearsTheReadingHereAndOnTheServer() throws Exception {
      MainActivity main = Host.login();
      Host.http("/client/patient/add_glucose_record?point=3&glucose=8.1&time=" + today);
      GlucoseEditAddActivity editor = open(main, 3, 8.1f);
      assertEquals(8.1f, GlucoseRecord.findByDate(editor, today).glucoseValues[3], 0.001f);
      editor.findViewById(R.id.glucose_edit_add_delete_button).performClick();
      Host.waitFor(editor::isFinishing);

      assertEquals(editor.getString(R.string.glucose_delete_success), ShadowToast.getTextOfLatestToast());
      assertEquals(0, serverReadings().length());
      // Locally, a deleted point goes back to -1, the empty marker.
      assertEquals(-1f, GlucoseRecord.findByDate(editor, today).glucoseValues[3], 0);
   }

   @Test
   public void zeroIsRefused() throws Exception {
      MainActivity main = Host.login();
      GlucoseEditAddActivity editor = open(main, 1, -1);
      // -600dp is 100 ticks, or -10.0, more than the 4.5 start, so the ruler stops at 0.0.
      turnRuler(editor, -(int) Utils.dipToPx(editor, 600));
      assertEquals("0.0", ((TextView) editor.findViewById(R.id.glucose_edit_add_value_text)).getText().toString());
      editor.findViewById(R.id.glucose_edit_add_save_button).performClick();
      Host.idleFor(500);

      assertEquals("请输入大于0的值", ShadowToast.getTextOfLatestToast());
      // A refused save neither leaves the screen nor sends anything.
      assertNull(shadowOf(editor).getNextStartedActivity());
      assertEquals(0, serverReadings().length());
   }

   @Test
   public void pushOpensTheReadingAndChangesItsPoint() throws Exception {
      Host.login();
      // "%20" is an encoded space, which puts the reading at 08:30 today.
      int id = Host.http("/client/patient/add_glucose_record?point=1&glucose=7.2&time=" + today + "%2008:30").getInt("id");
      // As PushReceiver builds it for message type 301.
      Intent push = new Intent(RuntimeEnvironment.getApplication(), GlucoseEditAddActivity.class)
            .putExtra("id", id).putExtra("is_push", true);
      GlucoseEditAddActivity editor = Robolectric.buildActivity(GlucoseEditAddActivity.class, push).setup().get();
      TextView title = (TextView) editor.findViewById(R.id.glucose_edit_add_title_text);
      Host.waitFor(() -> title.getText().toString().contains("08:30"));
      assertEquals("  08:30  早餐后-血糖值", title.getText().toString());
      assertEquals("7.2", ((TextView) editor.findViewById(R.id.glucose_edit_add_value_text)).getText().toString());
      // A pushed reading shows the point grid in place of the ruler.
      assertEquals(View.VISIBLE, editor.findViewById(R.id.glucose_edit_add_point_choice_grid).getVisibility());
      assertEquals(View.GONE, editor.findViewById(R.id.glucose_edit_add_ruler_container).getVisibility());

      GridView grid = (GridView) editor.findViewById(R.id.glucose_edit_add_point_choice_grid);
      // Item 7 is the last point; choosing it renames the title and moves the reading to point 7
      // while its value stays 7.2.
      grid.performItemClick(null, 7, 7);
      assertEquals("  08:30  其他-血糖值", title.getText().toString());
      editor.findViewById(R.id.glucose_edit_add_save_button).performClick();
      MainActivity main = (MainActivity) Host.next(editor);

      assertEquals("glucose", main.getIntent().getStringExtra("extra"));
      JSONObject reading = serverReadings().getJSONObject(0);
      assertEquals(id, reading.getInt("id"));
      assertEquals(7, reading.getInt("point"));
      assertEquals(7.2, reading.getDouble("glucose"), 0.001);
   }
}
