/*
 * Sends push payloads to PushReceiver as broadcasts and checks what each message type produces.
 * The push helper posts one payload and returns the intent behind the notification posted under
 * that type's number, or null when none is posted. One test runs every type in turn for a
 * logged-in user. Weekly advice pushes also feed an open advice screen, and pushes for another
 * account are dropped.
 */
package me.garsavio.diabetes.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.igexin.sdk.PushManager;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.ForumWebviewActivity;
import me.garsavio.diabetes.activity.GlucoseEditAddActivity;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.activity.WeeklyAdviceActivity;
import me.garsavio.diabetes.model.AccountUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Getui pushes reach PushReceiver as broadcasts and become notifications or screen callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

   /**
    * The notification is looked up by msgType as its id, so each type is checked under its own
    * number. The payload's id 5 and url reach the glucose and forum intents.
    */
   private static Intent push(Context context, int msgType, String userId) {
      String payload = "{\"msgType\":" + msgType + ",\"user_id\":\"" + userId + "\",\"title\":\"新消息" + msgType
            + "\",\"id\":5,\"url\":\"/webapp/news/5/detail\"}";
      context.sendBroadcast(new Intent(context, PushReceiver.class).putExtra("action", 10001).putExtra("payload", payload.getBytes()));
      Host.idle();
      Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(msgType);
      return n == null ? null : shadowOf(n.contentIntent).getSavedIntent();
   }

   @Test
   public void eachPushTypeGivesItsNotificationOrCallback() {
      String phone = Host.newUser();
      MainActivity main = Host.login(phone, Host.PASSWORD);
      Context app = main.getApplicationContext();
      String id = AccountUser.getInstance().id;
      // The main screen hands the push client id to the server.
      Host.waitFor(() -> Host.server.user(phone).has("push"));
      assertEquals(PushManager.getInstance().getClientid(app), Host.server.user(phone).optJSONObject("push").optString("client_id"));

      // Another account's push is dropped; the open weekly advice screen appends the newest advice.
      assertNull(push(app, 201, "99999"));
      Intent weekly = push(app, 201, id);
      assertEquals(WeeklyAdviceActivity.class.getName(), weekly.getComponent().getClassName());
      // The advice screen is launched from the notification's own intent. Once its advices have
      // loaded, one more 201 push appends exactly one row.
      ListView advices = (ListView) Robolectric.buildActivity(WeeklyAdviceActivity.class, weekly).setup().get().findViewById(R.id.mListView);
      Host.waitFor(() -> advices.getCount() > 3);
      int shown = advices.getCount();
      push(app, 201, id);
      Host.waitFor(() -> advices.getCount() == shown + 1);

      // Each remaining type opens its own screen: 202 the main screen with the "assistant" extra,
      // 301 the glucose editor with the payload id, 402 the forum page with the payload url.
      Intent assistant = push(app, 202, id);
      assertEquals(MainActivity.class.getName(), assistant.getComponent().getClassName());
      assertEquals("assistant", assistant.getStringExtra("extra"));
      Intent glucose = push(app, 301, id);
      assertEquals(GlucoseEditAddActivity.class.getName(), glucose.getComponent().getClassName());
      assertEquals(5, glucose.getIntExtra("id", 0));
      Intent forum = push(app, 402, id);
      assertEquals(ForumWebviewActivity.class.getName(), forum.getComponent().getClassName());
      assertEquals("/webapp/news/5/detail", forum.getStringExtra("url"));
   }
}
