/*
 * Terminates the process with status 0 when the dialog it is attached to is dismissed. The
 * activity it holds is never used.
 */
package me.garsavio.diabetes.activity;

import me.garsavio.base.g6g7.AlertDialog$OnDismissListener;

class MainActivity$ForcedUpdateDismissListener implements AlertDialog$OnDismissListener {
    final MainActivity activity;

    MainActivity$ForcedUpdateDismissListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        System.exit(0);
    }
}
