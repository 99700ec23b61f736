/*
 * Shows a list of health tips backed by the local database and a paged server feed. initViews
 * wires the adapter and a LoadMoreRefreshManager that starts at page 1, and registers this
 * activity as its parse callback. It then shows the cached tips, marks them all read and reloads
 * from the server. parse turns each server page into tip objects; when asked to replace earlier
 * data, it clears the stored tips and saves the new ones as read. Tapping a row opens that tip's
 * detail page in WebViewActivity.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.HealthTipAdapter;
import me.garsavio.diabetes.common.LoadMoreRefreshManager;
import me.garsavio.diabetes.common.LoadMoreRefreshManager$ParseResultCallback;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.HealthTipdb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthTipActivity extends G7Activity implements OnItemClickListener,
        LoadMoreRefreshManager$ParseResultCallback {

    RefreshableListView listView;

    HealthTipAdapter adapter;
    LoadMoreRefreshManager refreshManager;
    private final int initialPage = 1;

    private void initViews() {
        setHomeUpEnabled(true);
        adapter = new HealthTipAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(findViewById(R.id.tip_empty));
        refreshManager = new LoadMoreRefreshManager(UrlHelper.diabetesHistoryUrl(), initialPage, -1, R.string.no_more_messages);
        refreshManager.init(this, listView, adapter, false);
        refreshManager.setParseResultCallback(this);

        // Cached tips go into the adapter and are marked read before reload is started.
        loadCachedTips();
        HealthTipdb.markAllRead(this);
        refreshManager.reload();
    }

    private void loadCachedTips() {
        ArrayList<HealthTipdb> infos = HealthTipdb.listAll(this);
        adapter.setItems(infos);
    }

    @Override
    public ArrayList parse(Object input, boolean deletePrevious) {
        JSONArray array = null;
        try {
            array = new JSONArray(input.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array == null || array.length() == 0) {
            return null;
        }

        ArrayList<HealthTipdb> list = new ArrayList<HealthTipdb>();
        if (deletePrevious) {
            DiabetesDb.getInstance(this).delete(HealthTipdb.class, null, null);
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            HealthTipdb info = new HealthTipdb(obj);
            if (deletePrevious) {
                info.read = 1;
                info.update(this);
            }
            list.add(info);
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthtip);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Logged before the position check, so taps on the header or past the last item are
        // counted too.
        UmengManager.seeHealthTipDetail(this);
        // The adapter index is position - 1, and the header (position 0) and positions past the
        // adapter's last item are ignored. The detail URL is the API base plus the tip's path plus
        // "?hide_dl_bar=true", and the tip's title is passed along.
        if (position > 0 && position - 1 < adapter.getCount()) {
            launchActivity(WebViewActivity.class, "url",
                    UrlHelper.apiBaseUrl()
                            + UrlHelper.newsDetailUrl(((HealthTipdb) adapter
                                    .getItem(position - 1)).id) + "?hide_dl_bar=true",
                    "title", ((HealthTipdb) adapter.getItem(position - 1)).title);
        }
    }

}
