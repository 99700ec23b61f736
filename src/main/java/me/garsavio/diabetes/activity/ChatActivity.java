/*
 * Runs a chat screen between the signed-in user and one doctor, chosen by the intent's "type"
 * extra. Text, audio and image messages get sender and receiver attributes. Each is saved locally
 * and shown at once, then sent over ChatHelper's conversation for the doctor type, which is opened
 * first when none exists. Incoming messages arrive through consume, registered with MessageHandler
 * per doctor type in initConversation and removed in onDestroy or onNewIntent. GetDataTask loads
 * history with a window, messageCount, that grows by 20 on each pull. onCreate must create the
 * adapter before initConversation uses it.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.ChatMsgAdapter;
import me.garsavio.diabetes.adapter.ChatMsgAdapter$OnChatTouchListener;
import me.garsavio.diabetes.chat.ActionBarCallback;
import me.garsavio.diabetes.chat.AudioHelper;
import me.garsavio.diabetes.chat.ChatHelper;
import me.garsavio.diabetes.chat.ChatInputFragment;
import me.garsavio.diabetes.chat.ChatMsg;
import me.garsavio.diabetes.chat.ChatUtils;
import me.garsavio.diabetes.chat.ChoiceDialog;
import me.garsavio.diabetes.chat.MessageHandler;
import me.garsavio.diabetes.chat.ui.ChatContainer;
import me.garsavio.diabetes.common.FileConstants;
import me.garsavio.diabetes.common.PhotoUtils;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.Doctor;

/**
 * The activity is its own listener for list refresh, adapter touches, input fragment actions and
 * incoming messages.
 */
public class ChatActivity extends G7Activity implements RefreshableListView.OnRefreshListener,
        ChatMsgAdapter$OnChatTouchListener, ChatInputFragment.OnRecordFinishedListener, ChatInputFragment.OnSendClickListener, ChatInputFragment.SendImageCallback, MessageHandler.MessageReceivedCallback {

    ChatContainer chatContainer;

    public RefreshableListView listView;

    protected ChatMsgAdapter adapter;
    /**
     * GetDataTask replaces this list with each load's result.
     */
    protected ArrayList messages = new ArrayList();
    public Doctor doctor;
    /**
     * Sets how many recent messages a load requests: 20 after initConversation, 40 after one pull,
     * and so on.
     */
    int messageCount;
    ActionMode actionMode;
    private ActionBarCallback actionBarCallback = null;
    protected ChatInputFragment inputFragment;

    /**
     * Marks the message read, stamps it and saves it before adding it to the list, so it appears
     * before any network step. sendOrConnect then sets the id and status and saves again.
     */
    private void addOutgoingMessage(AVIMTypedMessage aVIMTypedMessage, ChatMsg chatMsg) {
        chatMsg.read = true;
        chatMsg.timestamp = System.currentTimeMillis();
        chatMsg.save(this);
        this.adapter.addItem(chatMsg);
        this.listView.setSelection(this.adapter.getCount() - 1);
        sendOrConnect(chatMsg, aVIMTypedMessage);
    }

    /**
     * Static bridge so ChatActivity$ConnectForSendListener can reach the private sendToConversation.
     */
    static void accessSendToConversation(ChatActivity chatActivity, ChatMsg chatMsg, AVIMTypedMessage aVIMTypedMessage) {
        chatActivity.sendToConversation(chatMsg, aVIMTypedMessage);
    }

    /**
     * The message id comes from the timestamp, so timestamp 1700 gives "1700". Status 0 is stored
     * before sending, and the save makes a resend persist the same way.
     */
    private void sendOrConnect(ChatMsg chatMsg, AVIMTypedMessage aVIMTypedMessage) {
        chatMsg.messageId = String.valueOf(chatMsg.timestamp);
        chatMsg.read = true;
        chatMsg.status = 0;
        chatMsg.save(this);
        this.adapter.notifyDataSetChanged();
        this.listView.setSelection(this.adapter.getCount() - 1);
        // With no open conversation, one is opened with a listener that later calls
        // accessSendToConversation. Otherwise the message goes out directly.
        if (ChatHelper.getConversation(this.doctor.doctorType) == null) {
            ChatHelper.openConversation(this, getReceiverId(), new ChatActivity$ConnectForSendListener(this, chatMsg, aVIMTypedMessage), this.doctor.doctorType);
        } else {
            sendToConversation(chatMsg, aVIMTypedMessage);
        }
    }

    /**
     * Above API 10, the thread pool lets this load run alongside other AsyncTasks instead of
     * queueing behind them on the default serial executor.
     */
    private void loadMessages(boolean showProgress, boolean scrollToBottom) {
        ChatActivity$GetDataTask task = new ChatActivity$GetDataTask(this, this, showProgress, scrollToBottom);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    /**
     * Building the audio message from the file can throw. The user then sees a toast and nothing
     * is saved or shown.
     */
    private void sendAudio(String path, int duration) {
        try {
            AVIMAudioMessage aVIMAudioMessage = new AVIMAudioMessage(path);
            aVIMAudioMessage.setAttrs(buildAttrs(duration));
            ChatMsg chatMsg = new ChatMsg(aVIMAudioMessage);
            chatMsg.nativePath = path;
            chatMsg.duration = duration;
            addOutgoingMessage(aVIMAudioMessage, chatMsg);
        } catch (Exception e) {
            ToastHelper.getInstance().showToastText("找不到该录音");
        }
    }

    /**
     * Expects the doctor type's conversation to be open: sendOrConnect checks it first, and the
     * connect listener reaches here only after opening.
     */
    private void sendToConversation(final ChatMsg chatMsg, final AVIMTypedMessage aVIMTypedMessage) {
        ChatHelper.getConversation(this.doctor.doctorType).sendMessage(aVIMTypedMessage, new ChatActivity$SendCallback(this, chatMsg, aVIMTypedMessage));
    }

    /**
     * A duration of -1 leaves out the "duration" key. For example, a 5-second recording adds
     * "duration" with value 5, while text and images pass -1.
     */
    private Map buildAttrs(int duration) {
        Map hashMap = new HashMap();
        hashMap.put("msgSenderName", AccountUser.getInstance().alias);
        hashMap.put("msgSenderId", AccountUser.getInstance().id);
        hashMap.put("msgReceiveId", this.doctor.doctorId);
        hashMap.put("msgReceiveName", this.doctor.name);
        if (duration != -1) {
            hashMap.put("duration", duration);
        }
        return hashMap;
    }

    private void sendImage(final String path) {
        // The image is compressed into a new user file named by a generated id. The compressed
        // copy, not the original, is sent and kept as nativePath.
        String compressImage = PhotoUtils.compressImage(path, FileConstants.getUserFilePath(ChatUtils.generateId()));
        // An empty result means compression produced no file, so nothing is sent.
        if (TextUtils.isEmpty(compressImage)) {
            ToastHelper.getInstance().showToastText("图片无效");
            return;
        }
        try {
            AVIMImageMessage aVIMImageMessage = new AVIMImageMessage(compressImage);
            aVIMImageMessage.setAttrs(buildAttrs(-1));
            ChatMsg chatMsg = new ChatMsg(aVIMImageMessage);
            chatMsg.nativePath = compressImage;
            addOutgoingMessage(aVIMImageMessage, chatMsg);
        } catch (IOException e) {
            ToastHelper.getInstance().showToastText("找不到该图片");
        }
    }

    /**
     * Static bridge so ChatActivity$MessageChoiceListener can reach the private deleteMessage.
     */
    static void accessDeleteMessage(ChatActivity chatActivity, ChatMsg chatMsg) {
        chatActivity.deleteMessage(chatMsg);
    }

    /**
     * Removes the row from local storage by uid and from the adapter, in that order.
     */
    private void deleteMessage(ChatMsg chatMsg) {
        ChatMsg.deleteByUid(this, chatMsg.uid);
        this.adapter.removeMessage(chatMsg);
    }

    /**
     * Gives the message a new timestamp and moves it to the end of the list. It is then sent again
     * with a fresh typed message built from its stored content.
     */
    final void resendMessage(ChatMsg chatMsg) {
        chatMsg.timestamp = System.currentTimeMillis();
        this.adapter.removeItem(chatMsg);
        this.adapter.addItem(chatMsg);
        sendOrConnect(chatMsg, chatMsg.toAVIMMessage(buildAttrs(-1)));
    }

    /**
     * Status 3 is the same value ChatActivity$SendCallback stores on a failed send.
     */
    final void markSendFailed(ChatMsg chatMsg) {
        chatMsg.status = 3;
        chatMsg.save(this);
        // Scrolls to the last row so the failed message is visible.
        this.listView.smoothScrollToPosition(this.adapter.getCount() - 1);
        ToastHelper.getInstance().showToastById(R.string.chat_send_failed);
    }

    private String getReceiverId() {
        return this.doctor.doctorId;
    }

    @Override
    public void sendText(String text) {
        AVIMTextMessage aVIMTextMessage = new AVIMTextMessage();
        aVIMTextMessage.setAttrs(buildAttrs(-1));
        aVIMTextMessage.setText(text);
        addOutgoingMessage(aVIMTextMessage, new ChatMsg(aVIMTextMessage));
    }

    @Override
    public void onRecordFinished(String path, int duration) {
        sendAudio(path, duration);
    }

    @Override
    public void onMessageClick(final ChatMsg chatMsg) {
        ChoiceDialog.show(this, "消息操作", new String[]{"重发", "删除"}, new ChatActivity$MessageChoiceListener(this, chatMsg));
    }

    @Override
    public boolean consume(ChatMsg chatMsg, int doctorType) {
        // A message for another doctor type returns false so it stays unhandled here. Accepted
        // messages are saved as read and appended.
        if (doctorType != this.doctor.doctorType) {
            return false;
        }
        chatMsg.read = true;
        chatMsg.save(this);
        this.adapter.addItem(chatMsg);
        this.listView.setSelection(this.adapter.getCount() - 1);
        return true;
    }

    @Override
    public void onSendImage(String path) {
        sendImage(path);
    }

    @Override
    public void onMessageLongClick(ChatMsg chatMsg) {
        // Only type 1 messages open the action mode. The callback is created once and reused, with
        // its text updated on each long press.
        if (chatMsg.type == 1) {
            if (this.actionBarCallback == null) {
                this.actionBarCallback = new ActionBarCallback(this, this.actionMode);
            }
            this.actionBarCallback.setText(chatMsg.content);
            this.actionMode = startSupportActionMode(this.actionBarCallback);
            this.actionMode.setTitle("消息操作");
        }
    }

    @Override
    public void onRefresh() {
        // Example: a window of 20 grows to 40, then the task runs without a progress dialog and
        // without jumping to the bottom.
        this.messageCount += 20;
        loadMessages(false, false);
    }

    /**
     * Intentionally empty, since onCreate disables load-more.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Runs again from onNewIntent, on the new intent, which also resets the window to 20. Any "type"
     * other than 0 selects doctor type 1. The conversation is opened up front with no listener, so
     * later sends usually find it open.
     */
    protected void initConversation() {
        this.messageCount = 20;
        if (getIntent().getIntExtra("type", 0) == 0) {
            this.doctor = Doctor.findByType(this, 0);
            setTitle(R.string.chat_title_family);
        } else {
            setTitle(R.string.chat_title_specialist);
            this.doctor = Doctor.findByType(this, 1);
        }
        // The listener is null, so this open only prepares the conversation, and sendOrConnect
        // still checks for it before each send.
        ChatHelper.openConversation(this, getReceiverId(), null, this.doctor.doctorType);
        this.adapter.setChatInfo(this.doctor.portrait);
        loadMessages(false, true);
        // Registration happens after doctor is set, since the callback is keyed by doctor type.
        MessageHandler.addReceivedCallback(this, this.doctor.doctorType);
    }

    @Override
    public void stopAudio() {
        AudioHelper.getInstance().stop();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat);
        setHomeUpEnabled(true);
        // The container's touch dispatch goes through ChatActivity$ActionModeTouchHandler, which
        // holds this activity.
        this.chatContainer.setOnDispatchTouchEvent(new ChatActivity$ActionModeTouchHandler(this));
        this.adapter = new ChatMsgAdapter();
        this.adapter.setOnChatTouchListener(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setHeaderInfo(R.string.chat_pull_history, R.string.chat_release_history);
        this.listView.setRefreshEnabled(true);
        this.listView.setLoadMoreEnabled(false);
        this.listView.setOnRefreshListener(this);
        this.listView.setOnTouchListener(new ChatActivity$ListTouchListener(this));

        // The input fragment must be declared in activity_chat, because the calls below
        // dereference it.
        this.inputFragment = (ChatInputFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_input);
        this.inputFragment.setListView(this.listView);
        this.inputFragment.setOnSendClickListener(this);
        this.inputFragment.setPanelContainer((ViewGroup) findViewById(R.id.fl_toggle_container));
        this.inputFragment.setOnRecordFinishedListener(this);
        this.inputFragment.setSendImageCallback(this);

        // Comes last because it uses the adapter and list created above.
        initConversation();
    }

    @Override
    protected void onDestroy() {
        // Unregisters with the same doctor type used to register, before doctor could change.
        MessageHandler.removeReceivedCallback(this, this.doctor.doctorType);
        super.onDestroy();
        // Any open message action mode is closed with the screen.
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initConversation registers again for the type the new intent asks for.
        MessageHandler.removeReceivedCallback(this, this.doctor.doctorType);
        // The activity keeps the new intent, so initConversation reads the new "type" extra.
        setIntent(intent);
        initConversation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground.
        AudioHelper.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears pending notifications for this doctor type whenever the screen returns.
        MessageHandler.clearNotifications(this, this.doctor.doctorType);
        if (!Utils.isNetworkAvailable()) {
            ToastHelper.getInstance().showToastById(R.string.network_unavailable);
        }
    }
}
