/*
 * Binds the web view, the network-error overlay, the hint view and the loading spinner of a
 * WebViewActivity, and routes taps on the hint view to clickRetryLoad.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.diabetes.R;

public class WebViewActivity$$ViewInjector<T extends WebViewActivity> extends G7Activity$$ViewInjector<T> {
  /**
   * target is final because the click listener below keeps it and calls it later.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.webView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.mNetworkError, "field 'mNetworkError'");
    target.networkErrorLayout = finder.castView(view, R.id.mNetworkError, "field 'mNetworkError'");
    view = finder.findRequiredView(source, R.id.mNetworkHint, "field 'mNetworkHint' and method 'clickRetryLoad'");
    target.networkHintView = finder.castView(view, R.id.mNetworkHint, "field 'mNetworkHint'");
    // The debouncing listener drops taps that come right after one already handled, so quick
    // repeated taps do not start several reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRetryLoad(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mLoadingProgress, "field 'mLoadingProgress'");
    target.loadingProgress = finder.castView(view, R.id.mLoadingProgress, "field 'mLoadingProgress'");
  }

  /**
   * Only the four fields are cleared; the click listener stays on the view.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.webView = null;
    target.networkErrorLayout = null;
    target.networkHintView = null;
    target.loadingProgress = null;
  }
}
