/*
 * Shows the app version as a "version:" label followed by Utils.getAppVersionName() in
 * versionView, a field that AboutActivity$$ViewInjector assigns from the layout.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

public class AboutActivity extends G7Activity {

    TextView versionView;

    TextView privateVersionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setHomeUpEnabled(true);
        String version = "version:"
                + Utils.getAppVersionName();
        versionView.setText(version);
    }

}
