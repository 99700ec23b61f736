package me.garsavio.diabetes.activity;

import me.garsavio.base.g6g7.AlertDialog$OnDismissListener;

class MainActivity$4 implements AlertDialog$OnDismissListener {
    final MainActivity activity;

    MainActivity$4(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        System.exit(0);
    }
}
