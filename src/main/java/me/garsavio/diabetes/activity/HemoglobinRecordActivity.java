/*
 * Lists the user's hemoglobin records with pull-to-refresh and load-more. onCreate shows the
 * locally stored records at once, then requests the first 20 from the server. A reply for offset 0
 * replaces both the local store and the list, while later replies are only appended to the list.
 * loadedCount keeps the offset that the next load-more asks for. Tapping a row or the add menu
 * item opens HemoglobinAddEditActivity, and whenever it returns the list is rebuilt from the local
 * store.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.InspectionRecordAdapter;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.InspectionRecorddb;

import org.json.JSONArray;
import org.json.JSONObject;

public class HemoglobinRecordActivity extends G7Activity implements AdapterView.OnItemClickListener, RefreshableListView.OnRefreshListener {
    RefreshableListView listView;

    InspectionRecordAdapter adapter;
    /**
     * Server offset for the next load-more, taken from the last reply or from the local item
     * count.
     */
    private int loadedCount = 0;

    /**
     * start is both the request's page argument and the offset that handleRecordsResponse adds the
     * reply length to.
     */
    private void loadRecords(final int start, final int count, final boolean update) {
        final int page = start;
        sendRequest(new Operation(UrlHelper.inspectionRecordsUrl(page, count), new OperationCallback(this) {
            @Override
            public void handleError(final VolleyError volleyError) {
                super.handleError(volleyError);
                // Both spinners are ended because the same callback serves refresh and load-more.
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
            }

            @Override
            public void handleJsonObject(final JSONObject jsonObject) {
                handleRecordsResponse(page, jsonObject);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                // Only the first load from onCreate passes false, which skips the base handling of
                // the reply.
                if (update) {
                    super.handleJsonObject(jsonObject);
                }
            }
        }));
    }

    private void fillRecords(final int page, final ArrayList<InspectionRecorddb> records) {
        final ArrayList<InspectionRecorddb> list = new ArrayList();
        for (int i = 0; i < records.size(); i++) {
            list.add(records.get(i));
        }
        // A full page of 20 may have more behind it, so load-more is switched on.
        if (list.size() >= 20) {
            this.listView.setLoadMoreEnabled(true);
        }

        // Page 0 replaces the adapter contents; any other offset appends.
        if (page == 0) {
            this.adapter.setItems(list);
        } else {
            this.adapter.addItems(list);
        }
    }

    private void handleRecordsResponse(final int page, final JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            final JSONArray jsonArray = jsonObject.optJSONArray("data");
            // An empty or missing array leaves both the list and the local store as they were.
            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }

            // Only the first page is stored: the table is cleared and each parsed record is
            // written, so local data mirrors the newest page.
            if (page == 0) {
                InspectionRecorddb.deleteAll(this);
            }
            final ArrayList<InspectionRecorddb> records = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    final JSONObject record = jsonArray.optJSONObject(i);
                    final InspectionRecorddb db = new InspectionRecorddb(record);
                    if (page == 0) {
                        db.update(this);
                    }
                    records.add(db);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Offset for the next load: 20 items received at offset 20 gives 40. Records that
            // failed to parse count too, as the server's offsets include them.
            this.loadedCount = jsonArray.length() + page;

            // A first page of 20 makes this 20 and enables load-more; 12 records leave it
            // unchanged.
            if (this.loadedCount >= 20) {
                this.listView.setLoadMoreEnabled(true);
            }
            this.fillRecords(page, records);
        }
    }

    private void loadLocalRecords() {
        fillRecords(0, InspectionRecorddb.listAll(this));
        // The list is back to the stored records, so the next load-more follows them.
        this.loadedCount = this.adapter.getCount();
    }

    @Override
    public void onRefresh() {
        this.loadRecords(0, 20, true);
    }

    @Override
    public void onLoadMore() {
        this.loadRecords(this.loadedCount, 20, true);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads whatever the result code, so edits, additions and deletions made on the other
        // screen all show.
        this.loadLocalRecords();
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.hemoglobin_record_layout);
        this.setHomeUpEnabled(true);
        this.adapter = new InspectionRecordAdapter();
        this.listView.setEmptyView(this.findViewById(R.id.ll_list_state));
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnRefreshListener(this);
        this.listView.setRefreshEnabled(true);
        // Stays off until a reply or the local list holds a full page.
        this.listView.setLoadMoreEnabled(false);
        this.loadLocalRecords();
        this.loadRecords(0, 20, false);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.activity_blood_sugar_list, menu);
        return true;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // List position maps to adapter item position - 1; position 0 is the header.
        if (position > 0 && this.adapter.getCount() - 1 >= position - 1) {
            // The "id" extra opens the other screen in edit mode for that record.
            this.launchActivityForResult(0, HemoglobinAddEditActivity.class, new Object[]{"id", ((InspectionRecorddb) this.adapter.getItem(position - 1)).id});
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.my_results_add) {
            // With no extras, the other screen opens in add mode.
            launchActivityForResult(0, HemoglobinAddEditActivity.class, new Object[0]);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);


    }
}
