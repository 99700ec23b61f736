/*
 * Lists forum articles. Rows cached in ForumDb are shown first, then LoadMoreRefreshManager
 * fetches pages of 20 from the education URL and passes each response to parse. A refresh response
 * replaces the whole cache and saves its items, while load-more items are only shown. Tapping an
 * item opens ForumWebviewActivity with request code 222. When it returns RESULT_OK, the tapped
 * row's view count is incremented and saved, and its favour count too when a "tag" extra comes
 * back. clickedPosition links the tap to the returned result.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.ForumAdapter;
import me.garsavio.diabetes.common.LoadMoreRefreshManager;
import me.garsavio.diabetes.common.LoadMoreRefreshManager$ParseResultCallback;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.ForumDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumActivity extends G7Activity
        implements android.widget.AdapterView.OnItemClickListener, LoadMoreRefreshManager$ParseResultCallback
{
    ForumAdapter adapter;
    RefreshableListView listView;
    private int clickedPosition;
    LoadMoreRefreshManager refreshManager;
    /**
     * offset and pageSize are only handed to the refresh manager as the starting offset and page
     * size.
     */
    private final int offset = 0;
    private final int pageSize = 20;

    public ForumActivity()
    {
    }

    private void loadFromDb()
    {
        ArrayList list = ForumDb.listAll(this);
        adapter.setItems(list);
    }

    private void setupViews()
    {
        setHomeUpEnabled(true);
        listView.setLoadMoreEnabled(true);
        listView.setRefreshEnabled(true);
        adapter = new ForumAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(findViewById(R.id.forum_empty));
        refreshManager = new LoadMoreRefreshManager(UrlHelper.educationUrl(), offset, pageSize, R.string.forum_no_more);
        refreshManager.init(this, listView, adapter, false);
        refreshManager.setParseResultCallback(this);
        // Stored rows are put into the adapter before reload is called.
        loadFromDb();
        refreshManager.reload();
    }

    /**
     * Returns null when the response text is not valid JSON; otherwise returns one ForumDb per
     * element of the "data" array, in array order.
     */
    public ArrayList parse(Object obj, boolean refresh)
    {
        ArrayList list = null;
        JSONObject json;
        try
        {
            json = new JSONObject(obj.toString());
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            json = null;
        }
        if(json != null)
        {
            list = new ArrayList();
            JSONArray data = json.optJSONArray("data");
            // A refresh replaces the cached forum list
            if(refresh)
                DiabetesDb.getInstance(this).delete(ForumDb.class, null, null);
            for(int i = 0; i < data.length(); i++)
            {
                JSONObject itemJson = data.optJSONObject(i);
                ForumDb item = new ForumDb(itemJson);
                // Only refresh items are saved, so load-more pages add to the list without
                // entering the cache.
                if(refresh)
                    item.save(this);
                list.add(item);
            }
        }
        return list;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // 222 is the same value as the 0xde passed when the detail page is launched.
        if(requestCode == 222 && resultCode == RESULT_OK)
        {
            ForumDb item = (ForumDb)adapter.getItem(clickedPosition);
            item.seeNum = item.seeNum + 1;
            if(intent != null && intent.hasExtra("tag"))
                item.favorNum = item.favorNum + 1;
            item.save(this);
            adapter.notifyDataSetChanged();
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forum);
        setupViews();
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The code treats list row 0 as outside the adapter; for example, tapping row 3 reads
        // adapter item 2.
        if(position - 1 < adapter.getCount())
        {
            clickedPosition = position - 1;
            ForumDb item = (ForumDb)adapter.getItem(clickedPosition);
            LogUtil.logDebug("forum url", item.url);
            MobclickAgent.onEvent(this, "click_forum_detail");
            // 0xde is 222, the request code checked in onActivityResult. The title is passed
            // empty.
            launchActivityForResult(0xde, ForumWebviewActivity.class, new Object[] {
                    "url", item.url, "title", "", "id", String.valueOf(item.id)
            });
        }
    }
}
