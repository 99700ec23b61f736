/*
 * Registration screen that only shows the activity_regist layout with the up button enabled; it
 * adds no behaviour of its own.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.diabetes.R;

public class RegistActivity extends G7Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_regist);
        setHomeUpEnabled(true);
    }
}
