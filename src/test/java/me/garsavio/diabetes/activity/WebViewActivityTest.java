/*
 * Opens the web page screen with a relative url and drives its WebView callbacks by hand. This
 * checks the page title, the error cover and the retry. The chrome client's title callback sets
 * the activity title. On the page client, an error followed by onPageFinished leaves the error
 * cover and hint shown. A tap on the hint reloads, and a clean finish hides the cover.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import me.garsavio.diabetes.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen's cover: loading, a failed load with its retry hint, then the page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

   @Test
   public void theCoverFollowsErrorsAndRetriesAndTheTitleFollowsThePage() {
      Host.restart();
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "/webapp/news/101/detail/");
      WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
      String url = Host.server.url() + "/webapp/news/101/detail/";
      // The relative url extra is loaded under the server's base url.
      assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
      assertEquals(View.VISIBLE, page.loadingProgress.getVisibility());
      shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "认识糖化血红蛋白");
      assertEquals("认识糖化血红蛋白", page.getTitle().toString());

      WebViewClient client = shadowOf(page.webView).getWebViewClient();
      // The error arrives before the page finishes; the finish must not clear the cover the error
      // raised.
      client.onReceivedError(page.webView, -2, "net::ERR", url);
      client.onPageFinished(page.webView, url);
      assertEquals(View.VISIBLE, page.networkHintView.getVisibility());
      assertEquals(View.VISIBLE, page.networkErrorLayout.getVisibility());

      // Tapping the hint reloads, which shows the loading progress again.
      page.networkHintView.performClick();
      Host.idle();
      assertEquals(View.VISIBLE, page.loadingProgress.getVisibility());
      // This finish has no error before it, so the error layout is hidden and the screen sets
      // RESULT_OK.
      client.onPageFinished(page.webView, url);
      assertEquals(View.GONE, page.networkErrorLayout.getVisibility());
      assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
   }
}
