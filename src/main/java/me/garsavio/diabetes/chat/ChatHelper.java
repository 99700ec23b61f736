/*
 * Manages the app's single instant-messaging connection and a cache of one-to-one conversations.
 * Static state is shared by every caller: connected and client are set when a client open succeeds
 * and cleared on close, and conversations maps an int key to an open conversation.
 * openConversation opens the client first if needed, then finds or creates a conversation of
 * attribute type 0 with the given member and caches it. getConversation then reads that cache.
 * init sets up the cloud SDK and registers the incoming-message handler.
 */
package me.garsavio.diabetes.chat;

import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.common.DiabetesApp;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.model.AccountUser;

public class ChatHelper {

    public static AVIMClient client;

    public static boolean connected = false;

    /**
     * Keys are the int convIds boxed to Integer, so lookups must also pass an int or Integer, not
     * a string.
     */
    static HashMap conversations = new HashMap();

    /**
     * devMode picks which of two credential pairs the SDK is initialised with; MessageHandler is
     * registered for every AVIMTypedMessage.
     */
    public static void init(Context context, boolean devMode) {
        if (devMode) {
            AVOSCloud.initialize(context,
                    "APP_ID_PLACEHOLDER_A",
                    "APP_KEY_PLACEHOLDER_A");
        } else {
            AVOSCloud.initialize(context,
                    "APP_ID_PLACEHOLDER_B",
                    "APP_KEY_PLACEHOLDER_B");
        }
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new MessageHandler(context));
    }

    public static String getCurrentUserId() {
        return AccountUser.getInstance().id;
    }

    /**
     * Reads the value stored under id in the user preferences, or an empty string if none.
     * getClient builds the client from this value, while getCurrentUserId reads AccountUser
     * instead.
     */
    public static String getSavedUserId(Context context) {
        return (String) PreferenceUtils.getValue(context, "user", "id", "");
    }

    private static void findOrCreateConversation(final List clientIds, final AVIMConversationCreatedCallback callback, final Context context) {
        final AVIMClient client = getClient(context);
        // Works on a copy, so the caller's list (a fixed-size Arrays.asList from
        // createConversation) is never added to.
        final List realIds = new ArrayList();
        realIds.addAll(clientIds);

        // 判断自己是否包含在对话中
        if (!clientIds.contains(client.getClientId())) {
            realIds.add(client.getClientId());
        }

        AVIMConversationQuery query = client.getQuery();
        query.whereEqualTo("attr.type", 0);
        // Matches conversations whose member list m holds all of realIds, so one with extra
        // members also matches; only the first result is used.
        query.whereContainsAll("m", realIds);
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List list, AVIMException e) {
                if (e != null) {
                    callback.done(null, e);
                } else if (list == null || list.size() == 0) {
                    Map attrs = new HashMap();
                    attrs.put("type", 0);
                    client.createConversation(realIds, attrs, callback);
                } else {
                    AVIMConversation conv = (AVIMConversation) list.get(0);
                    callback.done(conv, null);
                }
            }

        });
    }

    /**
     * Returns true when e is null; otherwise prints and logs the error and returns false.
     */
    public static boolean checkResult(AVIMException e) {
        if (e != null) {
            e.printStackTrace();
            LogUtil.logDebug("e:", e.getMessage());
            return false;
        }

        return true;
    }

    public static AVIMClient getClient(Context context) {
        return AVIMClient.getInstance(getSavedUserId(context));
    }

    /**
     * If a conversation is already cached for convId, nothing is created and the listener is not
     * called. A client that is not connected is opened first, and the conversation is looked up
     * once it is open; if it fails to open, the listener gets false.
     */
    public static void openConversation(final Context context, final String resId, final ConverConnListener listener, final int convId) {
        if (!connected) {
            getClient(context).open(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    // Records the open result in the shared flag before retrying, so the recursive
                    // call below takes the cache branch instead of opening again.
                    ChatHelper.connected = ChatHelper.checkResult(e);
                    if (ChatHelper.connected) {
                        ChatHelper.client = avimClient;
                        openConversation(context, resId, listener, convId);
                    } else if (listener != null) {
                        listener.onResult(false);
                    }
                }
            });
            return;
        }
        // Two calls for the same uncached convId made before the first finishes each start a
        // lookup, and the later result overwrites the earlier entry.
        if (!conversations.containsKey(convId)) {
            createConversation(context, resId, listener, convId);
        }
    }

    /**
     * Opens the client for the saved user in the background and updates connected and client when
     * the open finishes; no listener is told the result.
     */
    public static void openClient() {
        AVIMClient client = getClient(DiabetesApp.getInstance());
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (ChatHelper.checkResult(e)) {
                    ChatHelper.connected = true;
                    ChatHelper.client = avimClient;
                } else {
                    ChatHelper.connected = false;
                }
            }
        });
    }

    public static void closeClient() {
        AVIMClient client = getClient(DiabetesApp.getInstance());
        client.close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                // State is reset whatever the close result is, so the next openConversation
                // reopens the client and rebuilds every conversation.
                ChatHelper.connected = false;
                ChatHelper.client = null;
                ChatHelper.conversations.clear();
            }
        });
    }

    private static void createConversation(final Context context, final String resId,
                                           final ConverConnListener listener, final int convId) {
        findOrCreateConversation(Arrays.asList(resId), new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation avimConversation, AVIMException e) {
                if (ChatHelper.checkResult(e)) {
                    conversations.put(convId, avimConversation);
                    if (listener != null) {
                        listener.onResult(true);
                    }
                } else {
                    // A failed lookup or creation drops any entry cached under this key.
                    conversations.remove(convId);
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }
            }
        }, context);
    }

    /**
     * Returns null until openConversation has cached this key, and again after closeClient.
     */
    public static AVIMConversation getConversation(int convId) {
        return (AVIMConversation) conversations.get(convId);
    }

    public interface ConverConnListener {
        void onResult(boolean established);
    }
}
