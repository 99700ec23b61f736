/*
 * Shows advice messages from the type 1 doctor as a chat list, newest at the bottom. On creation
 * it shows the locally stored messages, marked read, and then fetches the first 20 from the
 * server, which replace the stored list. Pull to refresh fetches the next 20 at pageIndex and puts
 * them above the list. A push callback fetches the single newest message and appends it.
 * handleMessages updates the adapter, writes offset-0 messages to the store and moves pageIndex.
 * The push callback is registered in onCreate and removed in onDestroy.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.base.widget.listview.RefreshableListView.OnRefreshListener;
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

public class WeeklyAdviceActivity extends G7Activity implements OnRefreshListener, PushReceiver$WeeklyAdviceReceiveCallback {
    RefreshableListView listView;
    SpecialistChatAdapter adapter;
    Doctor doctor;
    TextView emptyView;

    /**
     * Offset used by pull to refresh. It becomes start + 20 after a page load and grows by one
     * after each push append. For example, the first load sets 20, one push makes it 21, and a
     * refresh at 21 sets 41.
     */
    private int pageIndex = 0;

    /**
     * showSuccessToast only decides whether the base callback's handleJsonObject runs.
     * checkBetweenUpdated marks a push fetch that appends instead of replacing.
     */
    private void loadPage(final int start, final int count, final boolean showSuccessToast, final boolean checkBetweenUpdated) {
        Operation operation = new Operation(UrlHelper.doctorAdvicesUrl(start, count), new OperationCallback(this) {
            @Override
            public void handleError(VolleyError error) {
                super.handleError(error);
                // Both completion calls run on error as on success, so the list's refresh state
                // ends either way.
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
            }

            @Override
            public void handleJsonObject(JSONObject jsonObject) {
                if (showSuccessToast) {
                    super.handleJsonObject(jsonObject);
                }
                handleMessages(start, jsonObject, checkBetweenUpdated);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
            }
        });
        sendRequest(operation);
    }

    private void handleMessages(int start, JSONObject jsonObject, boolean checkBetweenUpdate) {
        JSONArray array = jsonObject.optJSONArray("data");
        // An empty page past the first, or a reply without data, means no more data. The offset
        // then stays unchanged.
        if (array == null || (array.length() == 0 && start != 0)) {
            ToastHelper.getInstance().showToastById(R.string.no_more_data);
        } else {
            // Only a full first-page load clears the store; a push fetch keeps the stored
            // messages. An empty first page still clears them and shows an empty list.
            if (start == 0 && (!checkBetweenUpdate)) { // clear message
                SpecialistChatMsg.deleteAll(this);
            }
            // Built by walking the server array backwards: [c, b, a] becomes [a, b, c].
            ArrayList<SpecialistChatMsg> messages = new ArrayList<SpecialistChatMsg>();
            for (int i = array.length() - 1; i >= 0; --i) { // 产生末尾是最新的列表
                JSONObject object = array.optJSONObject(i);
                SpecialistChatMsg message = new SpecialistChatMsg(object);
                messages.add(message);
                // Messages at offset 0 are marked read and written to the store; later pages are
                // only shown.
                if (start == 0) {
                    message.isRead = 1;
                    message.updateInDb(this);
                }
            }

            if (start == 0) {
                if (checkBetweenUpdate) { // check new message
                    adapter.appendMessages(messages);
                    // Selecting the last row scrolls to the newest message.
                    this.listView.setSelection(adapter.getCount() - 1);
                } else { // update all messages
                    adapter.setMessages(messages);
                    this.listView.setSelection(adapter.getCount() - 1);
                }
            } else {
                adapter.prependMessages(messages);
                // With n rows put on top, selecting index n keeps the previously first row in
                // view; 20 older rows give index 20.
                this.listView.setSelection(messages.size());
            }

            // The empty view is hidden once any message arrives; nothing in this class shows it
            // again.
            if (messages.size() != 0) {
                if (this.emptyView.getVisibility() == View.VISIBLE) {
                    this.emptyView.setVisibility(View.GONE);
                }
            }

            if (!checkBetweenUpdate) {
                // Uses the fixed page size of 20, not the number received, so a first page of 5
                // messages still sets 20.
                pageIndex = start + 20;
            } else {
                ++pageIndex;
            }
        }
    }

    private void initList() {
        // Load more stays off; earlier pages come through pull to refresh, which calls onRefresh.
        this.listView.setLoadMoreEnabled(false);
        this.listView.setRefreshEnabled(true);
        this.listView.setHeaderInfo(R.string.loading, R.string.list_end_hint);
        this.listView.setOnRefreshListener(this);

        // Without a type 1 doctor the rows show no avatar.
        this.adapter = new SpecialistChatAdapter(this.doctor != null ? this.doctor.portrait : null);
        this.listView.setAdapter(this.adapter);
    }

    private void loadLocalMessages() {
        ArrayList<SpecialistChatMsg> messages = SpecialistChatMsg.listAll(this);
        // Everything already stored counts as read once this screen shows it.
        SpecialistChatMsg.markAllRead(this, messages);
        if (messages != null && messages.size() != 0) {
            this.emptyView.setVisibility(View.GONE);
            adapter.setMessages(messages);
            this.listView.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_advice);
        // Looked up before initList, which passes the doctor's portrait to the adapter.
        doctor = Doctor.findByType(this, 1);
        setHomeUpEnabled(true);
        if (doctor != null) {
            setTitle(doctor.name);
        } else {
            setTitle(getResources().getString(R.string.chat_with_specialist));
        }
        initList();
        // The stored messages appear at once; the server's first page then replaces them.
        loadLocalMessages();
        loadPage(0, 20, false, false);
        // Paired with the unregister call in onDestroy, so pushes reach this screen only while it
        // exists.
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

    @Override
    public void onWeeklyAdviceReceived(String id) {
        // Fetches only the newest message and appends it, with no success toast.
        loadPage(0, 1, false, true);
    }

    @Override
    public void onRefresh() {
        // The success toast is shown here, and start is pageIndex, so a result goes above the
        // current list.
        loadPage(pageIndex, 20, true, false);
    }

    @Override
    public void onLoadMore() {
    }
}
