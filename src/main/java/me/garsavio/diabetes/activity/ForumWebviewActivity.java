/*
 * Shows one forum article in a web view with a favourite action in the menu. onCreate reads the
 * article id from the "id" extra. Picking the favourite item while not yet favourited sends a
 * request to the favour URL for that id. On a JSON reply, the callback shows a toast, swaps the
 * menu icon and marks the page favourited. It also sets a RESULT_OK result carrying "tag", which
 * ForumActivity reads to raise the favour count.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UrlHelper;

import org.json.JSONObject;

public class ForumWebviewActivity extends WebViewActivity
{
    MenuItem favorMenuItem;
    boolean favorited;
    private String forumId;

    public ForumWebviewActivity()
    {
        favorited = false;
    }

    private void favorite()
    {
        Operation operation = new Operation(UrlHelper.newsFavorUrl(forumId), new HashMap(), new OperationCallback(this) {
            public void handleJsonObject(JSONObject jsonobject)
            {
                ToastHelper.getInstance().showToastById(R.string.favor_success);
                // favorMenuItem is set only in onCreateOptionsMenu, so it can still be null when
                // the reply arrives.
                if(favorMenuItem != null)
                    favorMenuItem.setIcon(R.drawable.ic_favored);
                favorited = true;
                Intent data = (new Intent()).putExtra("tag", true);
                setResult(RESULT_OK, data);
            }

        });
        sendRequestWithMessage(operation, R.string.submitting);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        forumId = getIntent().getStringExtra("id");
        if(getIntent().hasExtra("from_push"))
            MobclickAgent.onEvent(this, "click_forum_push");
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.forum_webview, menu);
        favorMenuItem = menu.findItem(R.id.action_favor);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Once favorited is true, further taps on the item fall through to the default handling
        // instead of sending another request.
        if(menuitem.getItemId() == R.id.action_favor && !favorited)
        {
            MobclickAgent.onEvent(this, "click_forum_favor");
            favorite();
            return true;
        } else
        {
            return super.onOptionsItemSelected(menuitem);
        }
    }
}
