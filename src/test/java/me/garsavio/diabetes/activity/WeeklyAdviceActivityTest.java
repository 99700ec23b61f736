/*
 * Tests the weekly advice screen and its specialist chat twin against the server's advice list.
 * Advices are fetched in pages of 20 and shown oldest first, so the newest is last. A pull loads
 * the older page in front. A push of type 201 to the current user appends the newest advice on
 * every open advice screen. Rows are read by rendering each one through the adapter. serverCount
 * asks the server for everything to learn the full total.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import java.lang.reflect.Method;

import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.SpecialistChatAdapter;
import me.garsavio.diabetes.common.PushReceiver;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.Doctor;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 29: the specialist's weekly advices, older pages on pull, a push appending the newest. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyAdviceActivityTest {

   /**
    * Renders row i afresh with no view to reuse and reads its advice text.
    */
   private static String row(SpecialistChatAdapter adapter, RefreshableListView list, int i) {
      return ((TextView) adapter.getView(i, null, list).findViewById(R.id.advice_content)).getText().toString();
   }

   /**
    * A limit of 1000 takes every advice in one reply, so the length is the server's whole count.
    */
   private static int serverCount() {
      return Host.http("/client/patient/doctor/get_advices/?start=0&limit=1000").optJSONArray("data").length();
   }

   @Test
   public void advicesListedNewestLastAndAnOlderPageLoadedOnPull() {
      MainActivity main = Host.login();
      // Advices are added until there are at least 25, more than one page. Each is named by the
      // count before it is added, so the newest is "advice " + (total - 1).
      while (serverCount() < 25) {
         Host.server.advise("advice " + serverCount());
      }
      int total = serverCount();
      main.findViewById(R.id.gv_weekly_advice).performClick();
      WeeklyAdviceActivity screen = (WeeklyAdviceActivity) Host.next(main);
      // The first load shows only the newest page of 20, with the newest last, at index 19.
      Host.waitFor(() -> screen.adapter.getCount() == 20);
      assertEquals("advice " + (total - 1), row(screen.adapter, screen.listView, 19));

      // A pull prepends the older advices until all are shown; the welcome advice, the oldest, is
      // then row 0.
      screen.onRefresh();
      Host.waitFor(() -> screen.adapter.getCount() == total);
      assertEquals("欢迎加入，请先完善健康档案，每周至少测血糖6次。", row(screen.adapter, screen.listView, 0));
      assertEquals("advice " + (total - 1), row(screen.adapter, screen.listView, total - 1));
   }

   @Test
   public void aWeeklyAdvicePushAppendsTheNewestToBothAdviceScreens() {
      MainActivity main = Host.login();
      main.findViewById(R.id.gv_weekly_advice).performClick();
      WeeklyAdviceActivity screen = (WeeklyAdviceActivity) Host.next(main);
      SpecialistChatActivity twin = Robolectric.buildActivity(SpecialistChatActivity.class).setup().get();
      // Each screen shows at most one page, so a server with fewer than 20 advices shows them all.
      int shown = Math.min(serverCount(), 20);
      Host.waitFor(() -> screen.adapter.getCount() == shown && twin.adapter.getCount() == shown);

      Host.server.advise("饭后散步二十分钟");
      // Type 201 addressed to the logged-in user's id; the receiver reads the payload as bytes
      // under action 10001.
      String payload = "{\"msgType\":201,\"user_id\":" + AccountUser.getInstance().id + ",\"title\":\"新的建议\"}";
      main.sendBroadcast(new Intent(main, PushReceiver.class).putExtra("action", 10001).putExtra("payload", payload.getBytes()));
      Host.waitFor(() -> screen.adapter.getCount() == shown + 1 && twin.adapter.getCount() == shown + 1);
      // The pushed advice is fetched and appended at index shown, the end of both lists.
      assertEquals("饭后散步二十分钟", row(screen.adapter, screen.listView, shown));
      assertEquals("饭后散步二十分钟", row(twin.adapter, twin.listView, shown));
   }

   /** Both advice screens open with no specialist stored, and a reply without data keeps their rows. */
   @Test
   public void noStoredSpecialistAndAReplyWithoutData() throws Exception {
      MainActivity main = Host.login();
      // Removes the stored specialist, so both screens must open without one; the title then falls
      // back to the chat_with_specialist string.
      Doctor.deleteByType(main, 1);
      WeeklyAdviceActivity screen = Robolectric.buildActivity(WeeklyAdviceActivity.class).setup().get();
      SpecialistChatActivity twin = Robolectric.buildActivity(SpecialistChatActivity.class).setup().get();
      int shown = Math.min(serverCount(), 20);
      Host.waitFor(() -> screen.adapter.getCount() == shown && twin.adapter.getCount() == shown);
      assertEquals(screen.getString(R.string.chat_with_specialist), screen.getTitle().toString());

      // The private reply handlers are called with a reply that has no data; the rows already
      // shown must stay.
      Method handle = WeeklyAdviceActivity.class.getDeclaredMethod("handleMessages", int.class, JSONObject.class, boolean.class);
      handle.setAccessible(true);
      handle.invoke(screen, 0, new JSONObject(), false);
      Method loaded = SpecialistChatActivity.class.getDeclaredMethod("onMessagesLoaded", int.class, JSONObject.class, boolean.class);
      loaded.setAccessible(true);
      loaded.invoke(twin, 0, new JSONObject(), false);
      assertEquals(shown, screen.adapter.getCount());
      assertEquals(shown, twin.adapter.getCount());
   }
}
