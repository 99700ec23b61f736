/*
 * Handles push broadcasts. It parses message payloads, passes them to registered listeners and
 * posts a notification that opens the matching screen, and it reports push info to the server.
 * onReceive switches on the integer action extra. A payload message goes through the user check,
 * then the listener lists, then showTargetNotification. Action 10002 calls uploadPushInfo instead.
 * The listener lists and the registered flag are static, so they outlive each receiver instance
 * and are shared with the screens that register themselves.
 */
package me.garsavio.diabetes.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import com.android.volley.VolleyError;

import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.network.WebScheduler;
import me.garsavio.diabetes.activity.ForumWebviewActivity;
import me.garsavio.diabetes.activity.GlucoseEditAddActivity;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.activity.WeeklyAdviceActivity;
import me.garsavio.diabetes.model.AccountUser;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    
    /**
     * Set only by a successful uploadPushInfo response and never cleared in this class. While it
     * is true, action 10002 skips the upload. After a failed upload it stays false, so the next
     * 10002 tries again.
     */
    static boolean registered = false;
    
    /**
     * Static raw lists shared by every receiver instance. Each registered object gets every
     * matching message, an object registered twice gets it twice, and unregister removes one
     * occurrence.
     */
    private static ArrayList weeklyAdviceCallbacks = new ArrayList();
    private static ArrayList forumCallbacks = new ArrayList();
    
    /**
     * Chooses the screen that a tap on the notification opens, based on msgType, and passes it to
     * Utils.showOngoingNotification with msgType and the title text. Unknown types open
     * MainActivity, including 0 from a payload that has no msgType.
     */
    private void showTargetNotification(Context context, int msgType, String content, JSONObject msgJson) {
        Intent startIntent;

        switch (msgType) {
            case 201:
                startIntent = new Intent(context, WeeklyAdviceActivity.class);
                break;
            case 202:
                startIntent = new Intent(context, MainActivity.class);
                startIntent.putExtra("extra", "assistant");
                break;
            case 301:
                // The record screen receives id as an int; is_push marks the launch as coming from
                // a notification.
                int id = Utils.optIntOrDefault(msgJson, "id");
                startIntent = new Intent(context, GlucoseEditAddActivity.class);
                startIntent.putExtra("id", id);
                startIntent.putExtra("is_push", true);
                break;
            case 402:
                startIntent = new Intent(context, ForumWebviewActivity.class);
                // optString turns a missing url or id into an empty string; title is always sent
                // empty.
                startIntent.putExtra("url", msgJson.optString("url"));
                startIntent.putExtra("title", "");
                startIntent.putExtra("from_push", true);
                startIntent.putExtra("id", msgJson.optString("id"));
                break;
            default:
                startIntent = new Intent(context, MainActivity.class);
                break;
        }
        Utils.showOngoingNotification(context, msgType, startIntent, content);
    }
    
    // Cancels the pedometer notification with id 5534.
    public static void cancelPedometerNotification(Context context) {
        Utils.cancelNotification(context, 5534);
    }
    
    public static void registerForumCallback(PushReceiver$ForumReceiveCallback cb) {
        forumCallbacks.add(cb);
    }
    
    public static void registerWeeklyAdviceCallback(PushReceiver$WeeklyAdviceReceiveCallback cb) {
        weeklyAdviceCallbacks.add(cb);
    }
    
    /**
     * Queues the request built by Utils.buildRequestParams on the shared WebScheduler; the
     * response arrives later in the callback.
     */
    public static void uploadPushInfo(Context context) {
        Operation op = new Operation(UrlHelper.setPushInfoUrl(), Utils.buildRequestParams(context, 1), new OperationCallback() {
            
            // Errors are ignored, which leaves registered false, so a later action 10002 retries.
            @Override
            public void handleError(VolleyError error) {
            }
            
            @Override
            public void handleJsonObject(JSONObject jsonObj) {
                if (!registered) {
                    registered = true;
                }
            }
        });
        op.setTag(false);
        WebScheduler.getInstance().addRequest(op);
    }
    
    public static void unregisterForumCallback(PushReceiver$ForumReceiveCallback cb) {
        forumCallbacks.remove(cb);
    }
    
    public static void unregisterWeeklyAdviceCallback(PushReceiver$WeeklyAdviceReceiveCallback cb) {
        weeklyAdviceCallbacks.remove(cb);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String content;
        String userId;
        int msgType;
        
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Log.d("GetuiSdkDemo", "onReceive() action=" + extras.getInt("action"));
                switch (extras.getInt("action")) {
                    case 10001:
                        byte[] payload = extras.getByteArray("payload");
                        if (payload != null) {
                            // The payload bytes are decoded with the platform default charset. If
                            // the JSON fails to parse, the exception is printed and the message is
                            // dropped.
                            String json = new String(payload);
                            LogUtil.logDebug("GeTui  receiver payload", json);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(json);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            if (jsonObject != null) {
                                msgType = jsonObject.optInt("msgType");
                                userId = Utils.optStringOrNull(jsonObject, "user_id");
                                // Delivered only to a logged-in user whose id equals the payload's
                                // user_id. A missing user_id gives null, which never matches, so
                                // the message is dropped.
                                if (AccountUser.getInstance().logged && AccountUser.getInstance().id.equals(userId)) {
                                    content = jsonObject.optString("title");
                                    LogUtil.logDebug("content", content);
                                    // Listeners run before the notification is posted. Only types
                                    // 201 and 402 have listener lists; other types only show a
                                    // notification.
                                    if (msgType == 201) {
                                        for (int i = 0; i < weeklyAdviceCallbacks.size(); i++) {
                                            ((PushReceiver$WeeklyAdviceReceiveCallback) weeklyAdviceCallbacks.get(i)).onWeeklyAdviceReceived(content);
                                        }
                                    } else if (msgType == 402) {
                                        for (int i = 0; i < forumCallbacks.size(); i++) {
                                            ((PushReceiver$ForumReceiveCallback) forumCallbacks.get(i)).onForumMessage(content);
                                        }
                                    }
                                    showTargetNotification(context, msgType, content, jsonObject);
                                }
                            }
                        } break;
                    case 10002:
                        // Uploads only for a logged-in user who is not registered yet.
                        if (AccountUser.getInstance().logged && !registered) {
                            uploadPushInfo(context);
                        }
                        break;
                    default: break;
                }
            }
        }
    }
}
