/*
 * One Robolectric test opens the health tips from the main screen's card and pages through the
 * list with the refresh manager until the server has no more. It then checks how many tips the
 * local HealthTipdb table keeps and follows a row into WebViewActivity.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.HealthTipdb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 30: health tips paged from the server, a tap opening the tip's page. */
@RunWith(RobolectricTestRunner.class)
public class HealthTipActivityTest {

   @Test
   public void tipsListedOverTwoPagesAndOneOpened() {
      MainActivity main = Host.login();
      main.findViewById(R.id.gv_health_card).performClick();
      HealthTipActivity screen = (HealthTipActivity) Host.next(main);
      // The first page brings 3 tips and the second brings 2. A third load adds none and shows the
      // no-more toast, so the count stays at 5.
      Host.waitFor(() -> screen.adapter.getCount() == 3);
      screen.refreshManager.onLoadMore();
      Host.waitFor(() -> screen.adapter.getCount() == 5);
      screen.refreshManager.onLoadMore();
      Host.waitFor(() -> ShadowToast.showedToast(screen.getString(R.string.no_more_messages)));
      assertEquals(5, screen.adapter.getCount());
      // Only the first page is kept for the next visit.
      assertEquals(3, HealthTipdb.listAll(screen).size());

      // The list's header row opens nothing.
      screen.listView.performItemClick(null, 0, 0);
      assertNull(shadowOf(screen).peekNextStartedActivity());
      // The header takes position 0, so list position 5 is adapter item 4. That tip's page loads
      // its detail url on the server with hide_dl_bar=true and takes the tip's title.
      screen.listView.performItemClick(null, 5, 0);
      WebViewActivity page = (WebViewActivity) Host.next(screen);
      HealthTipdb tip = (HealthTipdb) screen.adapter.getItem(4);
      assertEquals(Host.server.url() + "/webapp/news/" + tip.id + "/detail/?hide_dl_bar=true", shadowOf(page.webView).getLastLoadedUrl());
      assertEquals(tip.title, page.getTitle().toString());
   }
}
