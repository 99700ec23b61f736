/*
 * Reads the update-check reply for MainActivity. When the reply asks for an update, it opens the
 * update dialog through MainActivity.launchUpdateDialog and passes whether the update is forced.
 * Errors defer unchanged to the base OperationCallback.
 */
package me.garsavio.diabetes.activity;

import com.android.volley.VolleyError;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.OperationCallback;

import org.json.JSONObject;

class MainActivity$UpdateInfoCallback extends OperationCallback {
    final MainActivity mainActivity;

    MainActivity$UpdateInfoCallback(MainActivity mainActivity, G7Activity activity) {
        super(activity);
        this.mainActivity = mainActivity;
    }

    @Override
    public void handleError(VolleyError e) {
        super.handleError(e);
    }

    @Override
    public void handleJsonObject(JSONObject jo) {
        // A null response or a missing "update" means no dialog. A missing "force" reads as false,
        // which gives the optional, once-a-day prompt.
        if((jo != null) && (jo.optBoolean("update"))) {
            MainActivity.launchUpdateDialog(this.mainActivity, jo.optBoolean("force"));
        }
    }
}
