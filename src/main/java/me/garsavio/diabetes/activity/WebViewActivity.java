/*
 * Shows a web page with a loading and error overlay. The url and an optional title come from the
 * intent, both at creation and with each new intent; without a title extra, the page's own title
 * is shown. loadPage shows the spinner and starts the load. An error records the failing url and
 * shows the retry hint. A finished page other than the failed one hides the overlay and sets
 * RESULT_OK, and tapping the hint loads the page again.
 */
package me.garsavio.diabetes.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7WebView;
import me.garsavio.base.g6g7.G7WebView.PageFinishedListener;
import me.garsavio.base.g6g7.G7WebView.ReceivedErrorListener;
import me.garsavio.base.g6g7.G7WebView.ReceivedTitleListener;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.UrlHelper;

public class WebViewActivity extends G7Activity implements DialogInterface.OnDismissListener, PageFinishedListener, ReceivedErrorListener {
    private String url;
    /**
     * Set by onReceivedError and cleared by each loadPage; onPageFinished compares against it to
     * skip the finish callback of a failed load.
     */
    private String failedUrl;

    G7WebView webView;
    FrameLayout networkErrorLayout;
    TextView networkHintView;
    ProgressBar loadingProgress;

    /**
     * 处理外界传递过来的数据
     *
     * @param intent Intent
     */
    private void handleIntent(Intent intent) {
        if (!intent.hasExtra("title")) {
            webView.setReceivedTitleListener(new ReceivedTitleListener() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    WebViewActivity.this.setTitle(title);
                }
            });
        } else {
            setTitle(intent.getStringExtra("title"));
        }
        url = intent.getStringExtra("url");
        loadPage();
    }

    /**
     * 根据页面的加载现状变更视图的显示
     *
     * @param status 加载状态
     */
    private void updateViewState(int status) {
        // 0 shows the overlay with the spinner, 2 shows it with the retry hint, and 1 hides the
        // overlay; any other value changes nothing.
        if (status == 0) { // loading
            networkErrorLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            networkHintView.setVisibility(View.GONE);
        } else if (status == 2) { // error
            networkErrorLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            networkHintView.setVisibility(View.VISIBLE);
        } else if (status == 1) { // normal
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    private void loadPage() {
        updateViewState(0);
        // Relative paths get UrlHelper.baseUrl() in front.
        if (!url.startsWith("http")) {
            webView.loadUrl(UrlHelper.baseUrl() + url);
        } else {
            webView.loadUrl(url);
        }
        // Cleared on each load, so a retry of the same url can reach the normal state again in
        // onPageFinished.
        failedUrl = null;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.logDebug("overrideReceivedError failurl", failingUrl);
        failedUrl = failingUrl;
        updateViewState(2);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.logDebug("overridePageFinished url", url);
        // Example: if loading X fails, failedUrl becomes X and the finish callback for X is
        // skipped, so the hint stays. A url with no "http" anywhere in it, such as about:blank, is
        // also ignored.
        if ((url.indexOf("http") != -1) &&
                (failedUrl == null || (!url.equals(failedUrl)))) {
            dismissProgressDialog();
            updateViewState(1);
            setResult(RESULT_OK);
        }
    }

    public void clickRetryLoad(View view) {
        loadPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setHomeUpEnabled(true);

        webView.setPageFinishedListener(this);
        webView.setReceivedErrorListener(this);

        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the base teardown, since the activity no longer shows
        // it.
        webView.destroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // When a dialog reports its dismissal to this listener, the current page load is stopped.
        this.webView.stopLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses the same web view, taking its url and title and loading again.
        handleIntent(intent);
    }

}
