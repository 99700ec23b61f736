/*
 * One Robolectric test seeds glucose readings, a medicine status and a medicine programme on the
 * server, then opens the log from the main menu. It reads each tab's list through rows. Pager page
 * 0 mixes both categories, page 1 holds glucose and page 2 holds medicine. loadMore clicks the
 * adapter's last row to fetch the next page.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.garsavio.base.g6g7.G6Title;
import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.LogRecordUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 22: the action log, by tab, with day headers and paging. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
   /** The rows of a tab's list: day headers as "# day", actions as "category title value". */
   private static List<String> rows(LogActivity log, int page) {
      // The tab's list is found inside the pager's page view at that child index.
      ListView list = (ListView) ((ViewGroup) log.viewPager.getChildAt(page)).findViewById(R.id.log_list);
      List<String> rows = new ArrayList<>();
      // With no adapter the result is empty, so waitFor can poll before loading ends. Items that
      // are neither headers nor records are skipped.
      for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
         Object item = list.getAdapter().getItem(i);
         if (item instanceof G6Title) {
            rows.add("# " + ((G6Title) item).title);
         } else if (item instanceof LogRecordUnit) {
            LogRecordUnit unit = (LogRecordUnit) item;
            rows.add(unit.category + " " + unit.title + " " + unit.value);
         }
      }
      return rows;
   }

   private static void loadMore(LogActivity log, int page) {
      ListView list = (ListView) ((ViewGroup) log.viewPager.getChildAt(page)).findViewById(R.id.log_list);
      // A view is built for the adapter's last position and clicked, which asks for the next page.
      list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
   }

   @Test
   public void tabsListTheActionsJustMadeByDayAndPage() throws Exception {
      MainActivity main = Host.login();
      Calendar day = Calendar.getInstance();
      String today = Utils.formatDate(day);
      day.add(Calendar.DATE, -1);
      String yesterday = Utils.formatDate(day);
      // One reading yesterday and 20 today: the glucose tab's first page shows today's header and
      // 20 readings (21 rows), and yesterday's reading lands on the next page.
      Host.http("/client/patient/add_glucose_record?point=6&glucose=5.2&time=" + yesterday);
      for (int i = 0; i < 20; i++) {
         // The point is i % 8 and the decimal is i % 10, so the last reading, i = 19, has point 3
         // and glucose 6.9 and carries the encoded note.
         Host.http("/client/patient/add_glucose_record?point=" + i % 8 + "&glucose=6." + i % 10 + "&time=" + today
               + (i == 19 ? "&note=" + URLEncoder.encode("运动后", "UTF-8") : ""));
      }
      Host.http("/client/patient/set_use_medicine_status/", "use_medicine", "1");
      Host.http("/client/patient/add_medicine_program/?medicine_name=" + URLEncoder.encode("阿卡波糖", "UTF-8") + "&days=1234567&points=1");

      shadowOf(main).clickMenuItem(R.id.menu_add_diabetes);
      LogActivity log = (LogActivity) Host.next(main);
      Host.waitFor(() -> rows(log, 0).size() == 21);
      assertEquals("# " + today, rows(log, 0).get(0));
      // The medicine entry has an empty value, hence the trailing space in the expected row.
      assertTrue(rows(log, 0).contains("medicine 添加用药：阿卡波糖 "));

      log.findViewById(R.id.log_tab_medicine).performClick();
      // The medicine tab holds a day header and its single entry.
      Host.waitFor(() -> rows(log, 2).size() == 2);
      assertEquals("medicine 添加用药：阿卡波糖 ", rows(log, 2).get(1));

      log.findViewById(R.id.log_tab_glucose).performClick();
      Host.waitFor(() -> rows(log, 1).size() == 21);
      assertEquals("glucose 午餐后血糖 6.9", rows(log, 1).get(1));
      // The footer loads the next page, from the 21st reading: yesterday's under its day; then the end is told.
      loadMore(log, 1);
      // The next page adds yesterday's header and reading, making 23 rows. A further load adds
      // nothing and shows the no-more toast.
      Host.waitFor(() -> rows(log, 1).size() == 23);
      assertEquals("# " + yesterday, rows(log, 1).get(21));
      assertEquals("glucose 睡前血糖 5.2", rows(log, 1).get(22));
      loadMore(log, 1);
      Host.waitFor(() -> log.getString(R.string.no_more_items).equals(ShadowToast.getTextOfLatestToast()));
   }
}
