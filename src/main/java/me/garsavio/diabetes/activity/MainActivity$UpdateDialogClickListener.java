/*
 * Handles the update dialog's buttons. Only index 0 starts the app update through MashupUtils, and
 * any other index is ignored here.
 */
package me.garsavio.diabetes.activity;

import me.garsavio.base.g6g7.AlertDialog;
import me.garsavio.base.g6g7.AlertDialog$OnClickListener;
import me.garsavio.base.os.MashupUtils;

class MainActivity$UpdateDialogClickListener implements AlertDialog$OnClickListener {
    final MainActivity activity;

    MainActivity$UpdateDialogClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onButtonClick(AlertDialog alertDialog, int buttonIndex) {
        if(0 == buttonIndex) {
            MashupUtils.startAppUpdate(this.activity);
        }
    }
}
