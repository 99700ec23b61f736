/*
 * Help screen that shows activity_help; onClickPedometer opens WebViewActivity on a fixed help
 * page address with a fixed title.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;
import android.view.View;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.diabetes.R;

public class SettingHelpActivity extends G7Activity {
    private String pedometerHelpUrl = "http://api.medhelp.example/webapp/news/48536/detail/?hide_dl_bar=true";

    public void onClickPedometer(View view) {
        // The address goes under the url extra and the title under the title extra.
        launchActivity(WebViewActivity.class, "url", this.pedometerHelpUrl, "title", "锁屏不计步的原因");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_help);
        setHomeUpEnabled(true);
    }
}
