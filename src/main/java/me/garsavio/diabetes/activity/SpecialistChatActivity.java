/*
 * Shows the chat history with the specialist doctor. On create it shows stored messages first,
 * then silently fetches the newest 20 from the server, which replace local history and are marked
 * read. Pulling down requests the next older page at offset page and prepends it. A push callback
 * fetches the single newest message and appends it. The page field is shared by these paths, so
 * each successful load moves it to keep older-page offsets aligned with what is already listed.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.network.SimpleOperation;
import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.SpecialistChatAdapter;
import me.garsavio.diabetes.common.PushReceiver;
import me.garsavio.diabetes.common.PushReceiver$WeeklyAdviceReceiveCallback;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.Doctor;
import me.garsavio.diabetes.model.SpecialistChatMsg;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialistChatActivity extends G7Activity implements RefreshableListView.OnRefreshListener, PushReceiver$WeeklyAdviceReceiveCallback {

    RefreshableListView listView;
    TextView emptyView;

    SpecialistChatAdapter adapter;
    Doctor doctor;
    private int page = 0;

    /**
     * start 0 asks for the newest messages; any other value is the offset into older history.
     * notification marks a single pushed message that is appended instead of replacing the list.
     */
    private void loadChatMessages(final int start, final int requestCount, final boolean showResult, final boolean notification) {
        // Both callbacks stop the refresh and load-more indicators, so the pull header is reset
        // whether the request succeeds or fails.
        sendRequest(new SimpleOperation(UrlHelper.doctorAdvicesUrl(start, requestCount), new OperationCallback(SpecialistChatActivity.this) {
            @Override
            public void handleError(VolleyError ex) {
                super.handleError(ex);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void handleResponse(Object data) {
                // Casts the generic payload and hands it to the JSON overload below.
                handleResponse((JSONObject) data);
            }

            public void handleResponse(JSONObject resp) {
                // Only the user's pull-to-refresh passes showResult, so the silent initial load
                // and the push fetch skip the base callback's JSON handling.
                if (showResult) {
                    super.handleJsonObject(resp);
                }

                onMessagesLoaded(start, resp, notification);
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }));
    }

    private void onMessagesLoaded(int start, JSONObject resp, boolean notification) {
        final JSONArray array = resp.optJSONArray("data");

        // An empty older page, or a reply without data, means all history is loaded; page stays
        // unchanged, so the next pull asks for the same offset.
        if (array == null || (array.length() == 0 && start != 0)) {
            ToastHelper.getInstance().showToastById(R.string.get_all_chat);
        } else {
            if (start == 0 && !notification) {
                // 首次进入聊天界面,清理聊天历史记录
                SpecialistChatMsg.deleteAll(SpecialistChatActivity.this);
            }

            ArrayList<SpecialistChatMsg> messages = new ArrayList<SpecialistChatMsg>();
            // 调整服务器返回消息的顺序,使时间戳小的消息在前面
            for (int i = array.length() - 1; i >= 0; i--) {
                JSONObject item = array.optJSONObject(i);
                final SpecialistChatMsg msg = new SpecialistChatMsg(item);
                messages.add(msg);

                // Marking runs for the newest page and for pushed messages; older pages are left
                // as the server sent them.
                if (start == 0) {
                    // 将未读标志改为已读
                    msg.isRead = 1;
                    // 更新本地消息的未读标志
                    msg.updateInDb(SpecialistChatActivity.this);
                }
            }

            // An empty newest reply also lands here: stored history is deleted and the adapter is
            // set to an empty list.
            if (start == 0) {
                if (notification) {
                    adapter.appendMessages(messages);
                    listView.setSelection(adapter.getCount() - 1);
                } else {
                    adapter.setMessages(messages);
                    listView.setSelection(adapter.getCount() - 1);
                }
            } else {
                // Example: an older page of 20 is prepended and selection moves to row 20, the row
                // that was first before, so the visible position is kept.
                adapter.prependMessages(messages);
                listView.setSelection(messages.size());
            }

            if (messages.size() != 0 && emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }

            // Example: the initial load at 0 sets page to 20, a refresh at 20 sets it to 40, and a
            // pushed message then makes it 41, counting the one extra message now listed.
            if(!notification) {
                page = start + 20;
            } else {
                page ++;
            }
        }
    }


    private void setupListView() {
        // Load-more is off, so onLoadMore is never needed; older history comes from the pull-down
        // refresh instead.
        listView.setLoadMoreEnabled(false);
        listView.setRefreshEnabled(true);
        listView.setHeaderInfo(R.string.default_pull_down_to_refresh_label, R.string.default_pull_down_to_refresh_release_label);
        listView.setOnRefreshListener(this);

        // Without a stored doctor the rows show no avatar.
        adapter = new SpecialistChatAdapter(doctor != null ? doctor.portrait : null);
        listView.setAdapter(adapter);
    }

    private void loadLocalMessages() {
        ArrayList<SpecialistChatMsg> messages = SpecialistChatMsg.listAll(this);

        // 将本地未读数据的标志改为已读
        SpecialistChatMsg.markAllRead(this, messages);

        // Nothing is shown, and the empty view stays visible, when no messages are stored.
        if (messages != null && messages.size() != 0) {
            emptyView.setVisibility(View.GONE);

            adapter.setMessages(messages);
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    public void onWeeklyAdviceReceived(String message) {
        // Asks for only the newest message, without showing a result, and appends it.
        loadChatMessages(0, 1, false, true);
    }

    @Override
    public void onRefresh() {
        // If no load has succeeded yet, page is still 0, and a pull reloads the newest messages
        // instead of older ones.
        loadChatMessages(page, 20, true, false);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialist_chat);
        // Can be null; the title falls back to a fixed string and the rows get no avatar.
        doctor = Doctor.findByType(this, 1);

        setHomeUpEnabled(true);
        if(doctor != null){
            setTitle(doctor.name);
        }else{
            setTitle(this.getResources().getString(R.string.specialist_chat));
        }

        // Must run before loadLocalMessages, which uses the adapter created here.
        setupListView();

        // 优先加载本地的消息
        loadLocalMessages();
        // The server's newest 20 then replace the locally shown messages once they arrive.
        loadChatMessages(0, 20, false, false);

        PushReceiver.registerWeeklyAdviceCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PushReceiver.unregisterWeeklyAdviceCallback(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
