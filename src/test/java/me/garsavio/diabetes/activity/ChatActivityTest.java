package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.ChatMsgAdapter;
import me.garsavio.diabetes.chat.ChatHelper;
import me.garsavio.diabetes.chat.ChatInputFragment;
import me.garsavio.diabetes.chat.AudioHelper;
import me.garsavio.diabetes.chat.ChatMsg;
import me.garsavio.diabetes.chat.ui.PlayButton;
import me.garsavio.diabetes.common.FileConstants;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.ForumDb;
import me.garsavio.diabetes.chat.MessageHandler;
import me.garsavio.diabetes.model.Doctor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Chat with the specialist over the IM stand-in, with a second client playing the doctor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {
   private static final AVIMClientCallback NONE = new AVIMClientCallback() {
      @Override
      public void done(AVIMClient client, AVIMException e) {
      }
   };
   /**
    * Set by `openChat` and closed in `closeDoctor`; it stays null in tests that never open a chat.
    */
   private AVIMClient doctor;
   private final List<AVIMTypedMessage> toDoctor = new ArrayList<>();

   /**
    * Logs in, opens the specialist's chat as the doctor tab does, and opens the doctor's client as
    * on another device: what reaches the doctor's client is kept, the rest goes to the app's handler.
    */
   @SuppressWarnings("unchecked")
   private ActivityController<ChatActivity> openChat() throws ReflectiveOperationException {
      MainActivity main = Host.login();
      ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
            new Intent(main, ChatActivity.class).putExtra("type", 1)).setup();
      // The client id is the doctor id the chat screen resolved for type 1, so this client
      // receives what the screen sends.
      doctor = AVIMClient.getInstance(controller.get().doctor.doctorId);
      doctor.open(NONE);
      // The handler the app registered as it started (ChatHelper.init).
      Field handlers = AVIMMessageManager.class.getDeclaredField("handlers");
      handlers.setAccessible(true);
      // The handler has to be read before `registerMessageHandler` below replaces it, or the app's
      // own handling would be lost.
      final AVIMTypedMessageHandler<AVIMTypedMessage> app = ((Map<Class<?>, AVIMTypedMessageHandler<AVIMTypedMessage>>) handlers.get(null)).get(AVIMTypedMessage.class);
      // Replaces the registration for `AVIMTypedMessage`, so every typed message passes through
      // this wrapper first.
      AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new AVIMTypedMessageHandler<AVIMTypedMessage>() {
         @Override
         public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
            // Compared by identity: only the instance from `getInstance(doctorId)` counts as the
            // doctor.
            if (client == doctor) {
               toDoctor.add(message);
            } else {
               app.onMessage(message, conversation, client);
            }
         }
      });
      // Lets the doctor's client open before any test sends.
      Host.idle();
      return controller;
   }

   @After
   public void closeDoctor() {
      if (doctor != null) {
         doctor.close(NONE);
      }
   }

   /** The doctor finds the conversation with the user and answers in it. */
   private void reply(final String text) {
      AVIMConversationQuery query = doctor.getQuery();
      // Type 0 together with both member ids selects the user-doctor conversation.
      // `conversations.get(0)` below assumes the query finds at least one.
      query.whereEqualTo("attr.type", 0);
      query.whereContainsAll("m", Arrays.asList(doctor.getClientId(), AccountUser.getInstance().id));
      query.findInBackground(new AVIMConversationQueryCallback() {
         @Override
         public void done(List<AVIMConversation> conversations, AVIMException e) {
            AVIMTextMessage message = new AVIMTextMessage();
            message.setText(text);
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("msgSenderId", doctor.getClientId());
            attrs.put("msgSenderName", "陈明");
            attrs.put("msgReceiveId", AccountUser.getInstance().id);
            attrs.put("msgReceiveName", "");
            message.setAttrs(attrs);
            // Sent from the doctor's conversation, so the app's client receives it through the
            // wrapped handler and the app's own handler.
            conversations.get(0).sendMessage(message, new AVIMConversationCallback() {
               @Override
               public void done(AVIMException e) {
               }
            });
         }
      });
      Host.idle();
   }

   private static void send(ChatActivity chat, String text) {
      ((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
      chat.findViewById(R.id.chat_send).performClick();
      Host.idle();
   }

   private static ChatMsg row(ChatActivity chat, int i) {
      // Adapter rows are plain objects, since a forum item can be one, so chat rows are cast.
      return (ChatMsg) chat.adapter.messages.get(i);
   }

   private static Notification notification(Context context, int id) {
      return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
   }

   @Test
   public void textReachesTheDoctorAndTheReplyShowsInTheOpenChat() throws Exception {
      ChatActivity chat = openChat().get();
      send(chat, "餐后血糖偏高怎么办");

      // Exactly one delivery: the send goes out once and is not echoed to the doctor.
      assertEquals(1, toDoctor.size());
      AVIMTextMessage sent = (AVIMTextMessage) toDoctor.get(0);
      assertEquals("餐后血糖偏高怎么办", sent.getText());
      assertEquals(AccountUser.getInstance().id, sent.getAttrs().get("msgSenderId"));
      // "12" is the doctor id the type-1 chat resolves to; the same id keys the local history
      // query below.
      assertEquals("12", sent.getAttrs().get("msgReceiveId"));
      assertEquals(1, row(chat, 0).status);
      assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit)).getText().toString());

      reply("饭后散步半小时");
      assertEquals(2, chat.adapter.getCount());
      assertEquals("饭后散步半小时", row(chat, 1).content);
      assertTrue(row(chat, 1).read);
      // Both the sent message and the reply are stored under the doctor's id.
      assertEquals(2, ChatMsg.getRecentMessages(chat, 20, "12").size());
      // With the chat open the reply goes straight into the list, and notification 555 is never
      // posted.
      assertNull(notification(chat, 555));
   }

   @Test
   public void replyWithTheChatClosedPostsTheNotificationThatOpensIt() throws Exception {
      ActivityController<ChatActivity> controller = openChat();
      send(controller.get(), "您好");
      // Destroying the activity makes the next reply arrive with no chat on screen.
      controller.pause().stop().destroy();

      reply("请明早空腹测血糖");
      Notification n = notification(controller.get(), 555);
      assertEquals("陈明: 请明早空腹测血糖", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
      // The notification's pending intent carries type 1, so tapping it reopens this doctor's
      // chat.
      Intent open = shadowOf(n.contentIntent).getSavedIntent();
      assertEquals(1, open.getIntExtra("type", 0));

      ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
      // The reopened screen loads both messages from local history, and opening it clears the
      // notification.
      Host.waitFor(() -> chat.adapter.getCount() == 2);
      assertEquals("请明早空腹测血糖", row(chat, 1).content);
      assertNull(notification(chat, 555));
   }

   @Test
   public void pictureFromTheAlbumAndVoiceClipAreSent() throws Exception {
      ChatActivity chat = openChat().get();
      File picture = new File(chat.getCacheDir(), "meal.png");
      // A 400x300 bitmap in a single colour, written as PNG, so that the sent file's format and
      // width can be checked.
      Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(0xFFFF8800);
      try (FileOutputStream out = new FileOutputStream(picture)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      chat.findViewById(R.id.chat_more).performClick();
      chat.findViewById(R.id.chat_album).performClick();
      Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
      assertEquals(Intent.ACTION_PICK, pick.getAction());
      // Returns the file as the picker's result, which starts the image send.
      shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
      Host.idle();

      AVIMImageMessage image = (AVIMImageMessage) toDoctor.get(0);
      BitmapFactory.Options size = new BitmapFactory.Options();
      size.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(image.getFileUrl(), size);
      // The PNG is sent as a JPEG, and the width of 400 shows it was not scaled down.
      assertEquals("image/jpeg", size.outMimeType);
      assertEquals(400, size.outWidth);
      assertEquals(2, row(chat, 0).type);
      assertEquals(1, row(chat, 0).status);

      File voice = new File(chat.getCacheDir(), "voice.3gp");
      try (FileOutputStream out = new FileOutputStream(voice)) {
         out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
      }
      ChatInputFragment input = (ChatInputFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fragment_input);
      // A cancelled recording (third argument true) sends nothing; the count of 2 below proves it.
      input.onRecordFinish("", 0, true);
      input.onRecordFinish(voice.getPath(), 3, false);
      Host.idle();

      // Only the completed three-second clip was added after the image.
      assertEquals(2, toDoctor.size());
      AVIMAudioMessage audio = (AVIMAudioMessage) toDoctor.get(1);
      assertEquals(voice.getAbsolutePath(), audio.getFileUrl());
      assertEquals(3, audio.getAttrs().get("duration"));
      assertEquals(3, row(chat, 1).type);
      assertEquals(3, row(chat, 1).duration);
   }

   /** A message after a forum item is timed as the first one is. */
   @Test
   public void messageAfterAForumItemShowsItsDate() {
      ChatMsg msg = new ChatMsg();
      msg.content = "您好";
      // A fixed timestamp keeps the expected label independent of the current time.
      msg.timestamp = 1700000000000L;
      ChatMsgAdapter adapter = new ChatMsgAdapter();
      adapter.setMessages(new ArrayList<Object>(Arrays.asList(new ForumDb(), msg)));
      View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
      // With a forum item before it, the message's time is formatted with 0 as the previous time,
      // as the first row's is, so its date is shown.
      assertEquals(adapter.formatMsgTime(0, msg.timestamp), ((TextView) row.findViewById(R.id.chat_time)).getText().toString());
   }

   @Test
   public void aNewIntentOpensTheOtherDoctorsChatAndAFailedLoadStopsThePull() throws Exception {
      ActivityController<ChatActivity> controller = openChat();
      ChatActivity chat = controller.get();
      // Stored locally so that the type-0 lookup resolves to doctor "11" when the new intent
      // arrives.
      new Doctor("11").saveToDb(chat); // the family doctor, type 0
      controller.newIntent(new Intent(chat, ChatActivity.class).putExtra("type", 0));
      assertEquals("11", chat.doctor.doctorId);
      // After the switch, the screen is no longer registered for doctor type 1's messages.
      assertFalse(MessageHandler.callbacks.get(1).contains(chat));

      chat.listView.startRefresh();
      // Calls the load task's error path directly, as if a history pull failed during the refresh
      // started above.
      new ChatActivity$GetDataTask(chat, chat, false, false).onError(new IllegalStateException());
      Field refreshing = RefreshableListView.class.getDeclaredField("refreshing");
      refreshing.setAccessible(true);
      // `refreshing` is private, so it is read by reflection; false means the failed load ended
      // the pull.
      assertFalse(refreshing.getBoolean(chat.listView));
   }

   /** The visible failed marks in the list, top to bottom. */
   private static List<View> failedMarks(ViewGroup group, List<View> found) {
      // Depth-first over the whole view tree, so marks come out in layout order, top row first.
      for (int i = 0; i < group.getChildCount(); i++) {
         View v = group.getChildAt(i);
         if (v.getId() == R.id.chat_send_failed && v.getVisibility() == View.VISIBLE) {
            found.add(v);
         } else if (v instanceof ViewGroup) {
            failedMarks((ViewGroup) v, found);
         }
      }
      return found;
   }

   private static void choose(ChatActivity chat, String choice) {
      ViewGroup choices = (ViewGroup) chat.getSupportFragmentManager().findFragmentByTag("choice").getView();
      for (int i = 0; i < choices.getChildCount(); i++) {
         // Clicks every TextView child whose text matches; a missing "choice" fragment throws
         // here.
         if (choices.getChildAt(i) instanceof TextView && choice.equals(((TextView) choices.getChildAt(i)).getText().toString())) {
            choices.getChildAt(i).performClick();
         }
      }
      Host.idle();
   }

   @Test
   public void failedMessageIsResentOrDeleted() throws Exception {
      ChatActivity chat = openChat().get();
      // Closing the user's own client makes every later send fail.
      AVIMClient.getInstance(AccountUser.getInstance().id).close(NONE);
      Host.idle();
      send(chat, "第一条");
      send(chat, "第二条");
      // Both sends fail and show the failure toast, and nothing reaches the doctor.
      assertEquals("消息发送失败", ShadowToast.getTextOfLatestToast());
      // Status 3 marks a failed send; status 1 marks a sent one.
      assertEquals(3, row(chat, 0).status);
      assertTrue(toDoctor.isEmpty());

      ChatHelper.openClient();
      // Gives the reopened client and the list's layout time to settle before the marks are
      // searched.
      Host.idleFor(100);
      failedMarks(chat.listView, new ArrayList<View>()).get(0).performClick();
      Host.idle();
      choose(chat, "重发");
      // A resend goes out as a new delivery, the first the doctor receives.
      assertEquals("第一条", ((AVIMTextMessage) toDoctor.get(0)).getText());
      // The resent message moves to the end of the list, below the second, still-failed message.
      assertEquals("第一条", row(chat, 1).content);
      assertEquals(1, row(chat, 1).status);

      Host.idleFor(100);
      List<View> failed = failedMarks(chat.listView, new ArrayList<View>());
      // Only the second message's mark is left.
      assertEquals(1, failed.size());
      failed.get(0).performClick();
      Host.idle();
      choose(chat, "删除");
      // Deleting removes the row from the list and from the stored history.
      assertEquals(1, chat.adapter.getCount());
      assertEquals(1, ChatMsg.getRecentMessages(chat, 20, "12").size());
   }

   @Test
   public void messageWithoutAttributesIsConverted() {
      AVIMTextMessage bare = new AVIMTextMessage();
      bare.setText("您好");
      // A message with no attributes still converts and keeps its text.
      assertEquals("您好", new ChatMsg(bare).content);
   }

   /** A voice not yet on the device plays from its download; one that cannot be read ends at once. */
   @Test
   public void voiceIsPlayedFromItsDownloadAndAnUnreadableOneEnds() {
      Activity screen = Host.start();
      String download = FileConstants.getUserFilePath("doctor.png");
      // The player is told the path the download will be saved to, with 3000 ms duration, so
      // playback can start from that file.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(download), new ShadowMediaPlayer.MediaInfo(3000, 0));
      ChatMsg voice = new ChatMsg();
      voice.type = 3;
      // A remote URL not yet on the device, so `PlayButton` has to download it first.
      voice.content = Host.server.url() + "/files/doctor.png";
      PlayButton play = new PlayButton(screen, null);
      play.bind(voice);
      play.performClick();
      Host.waitFor(play::isPlaying);
      // The player's source is the local download path, not the remote URL.
      assertEquals(download, AudioHelper.getInstance().getPath());

      String unreadable = FileConstants.getUserFilePath("broken.3gp");
      ShadowMediaPlayer.addException(DataSource.toDataSource(unreadable), new IOException("unreadable"));
      final boolean[] ended = {false};
      // The end callback runs before `play` returns, with no idling, when the source cannot be
      // read.
      AudioHelper.getInstance().play(unreadable, () -> ended[0] = true);
      assertTrue(ended[0]);
   }
}
