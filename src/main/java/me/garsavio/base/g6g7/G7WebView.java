/*
 * Wraps a WebView so screens hear about loading events through three small listener interfaces
 * instead of subclassing the platform clients. The constructor installs one WebViewClient and one
 * WebChromeClient, and each forwards its callback to whichever listener field is set when the
 * event arrives. The setters only store a reference, so a listener may be attached, swapped or
 * cleared with null at any time, even while a page is loading.
 */
package me.garsavio.base.g6g7;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that opens links in itself and hands page-finished, error and title events to the
 * listeners set on it.
 */
public class G7WebView extends WebView {
   public interface PageFinishedListener {
      void onPageFinished(WebView view, String url);
   }

   public interface ReceivedErrorListener {
      void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
   }

   public interface ReceivedTitleListener {
      void onReceivedTitle(WebView view, String title);
   }

   private PageFinishedListener pageFinishedListener;
   private ReceivedErrorListener receivedErrorListener;
   private ReceivedTitleListener receivedTitleListener;

   public G7WebView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Installing any WebViewClient is what keeps link navigation inside this view. The listener
      // field is read on each event, so a listener set later still receives the events that
      // follow.
      this.setWebViewClient(new WebViewClient() {
         public void onPageFinished(WebView view, String url) {
            if(G7WebView.this.pageFinishedListener != null) {
               G7WebView.this.pageFinishedListener.onPageFinished(view, url);
            }
         }

         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if(G7WebView.this.receivedErrorListener != null) {
               G7WebView.this.receivedErrorListener.onReceivedError(view, errorCode, description, failingUrl);
            }
         }
      });
      this.setWebChromeClient(new WebChromeClient() {
         public void onReceivedTitle(WebView view, String title) {
            if(G7WebView.this.receivedTitleListener != null) {
               G7WebView.this.receivedTitleListener.onReceivedTitle(view, title);
            }
         }
      });
   }

   public void setPageFinishedListener(PageFinishedListener listener) {
      this.pageFinishedListener = listener;
   }

   public void setReceivedErrorListener(ReceivedErrorListener listener) {
      this.receivedErrorListener = listener;
   }

   public void setReceivedTitleListener(ReceivedTitleListener listener) {
      this.receivedTitleListener = listener;
   }
}
