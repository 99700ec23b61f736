/*
 * Paged list of log records for one category. setType must run before the view is attached,
 * because onAttachedToWindow reads the category to build the request URL; each attach creates a
 * fresh adapter and paging manager. The manager passes each server response to parse, which
 * returns rows with a date header inserted whenever the day changes.
 */
package me.garsavio.diabetes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G6Title;
import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.adapter.LogRecordViewAdapter;
import me.garsavio.diabetes.common.LoadMoreRefreshManager;
import me.garsavio.diabetes.common.LoadMoreRefreshManager$ParseResultCallback;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.LogRecordUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogRecordView extends LinearLayout implements LoadMoreRefreshManager$ParseResultCallback {

    RefreshableListView listView;
    View emptyView;

    LogRecordViewAdapter adapter;
    LoadMoreRefreshManager refreshManager;
    LogRecordUnit.LogCategory category;

    public LogRecordView(Context context) {
        super(context);
    }

    public LogRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ArrayList parse(Object result, boolean refresh) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null && array.length() != 0) {
                // The first space-separated token of a time is its day. On refresh the comparison
                // starts from an empty day, so a first row with a day gets a header. When loading
                // more, it starts from the adapter's last item, so a page continuing the same day
                // adds no new header.
                String latestTime = refresh ? "" : (adapter.getCount() == 0 ? "" : ((LogRecordUnit) adapter.getItem(adapter.getCount() - 1)).time);
                ArrayList ret = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    LogRecordUnit logRecordUnit = new LogRecordUnit(item);

                    // insert a date header whenever the day changes
                    if (!logRecordUnit.time.split(" ")[0].equals(latestTime.split(" ")[0])) {
                        G6Title title = new G6Title(logRecordUnit.time.split(" ")[0]);
                        ret.add(title);
                        latestTime = logRecordUnit.time;
                    }
                    ret.add(logRecordUnit);
                }
                return ret;
            }
        }
        return null;
    }

    /**
     * adapter is created in onAttachedToWindow, so this must not run before the view is first
     * attached.
     */
    public void refreshIfEmpty() {
        if (adapter.getCount() == 0) {
            refreshManager.reload();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.inject(this);
        listView.setEmptyView(emptyView);
        adapter = new LogRecordViewAdapter();
        adapter.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        // The all category requests the URL without a category name; any other category passes its
        // enum name.
        refreshManager = new LoadMoreRefreshManager(UrlHelper.actionsUrl(category.equals(LogRecordUnit.LogCategory.all) ? null : category.name()),
                0, 20, -1);
        // The context must be a G7Activity, or this cast throws.
        refreshManager.init(((G7Activity) getContext()),
                listView,
                adapter,
                true);
        refreshManager.setParseResultCallback(this);

        // Only all and glucose load on attach. Other categories stay empty until refreshIfEmpty is
        // called.
        if (category.equals(LogRecordUnit.LogCategory.all) || category.equals(LogRecordUnit.LogCategory.glucose)) {
            refreshManager.reload();
        }
    }

    public void setType(LogRecordUnit.LogCategory category) {
        this.category = category;
    }
}
