/*
 * Opens the forum from the main screen, reads the first article and favours it, then checks the
 * server's count and the counts the list keeps locally once the article page's result is returned.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.ForumDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 31: the forum's articles, one read and favoured, the count kept on the list. */
@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

   @Test
   public void forumListedAnArticleOpenedAndFavoured() {
      MainActivity main = Host.login();
      main.findViewById(R.id.gv_forum).performClick();
      ForumActivity screen = (ForumActivity) Host.next(main);
      Host.waitFor(() -> screen.adapter.getCount() == 3);
      ForumDb article = (ForumDb) screen.adapter.getItem(0);
      int favours = article.favorNum;
      int views = article.seeNum;

      // List position 1 opens adapter item 0, as the loaded URL check shows.
      screen.listView.performItemClick(null, 1, 0);
      ForumWebviewActivity page = (ForumWebviewActivity) Host.next(screen);
      assertEquals(Host.server.url() + article.url, shadowOf(page.webView).getLastLoadedUrl());
      shadowOf(page).clickMenuItem(R.id.action_favor);
      Host.waitFor(() -> page.favorited);
      assertEquals(page.getString(R.string.favor_success), ShadowToast.getTextOfLatestToast());
      // Read from the server's list, so the favour was sent and not only shown.
      assertEquals(favours + 1, Host.http("/healthnews/education?start=0&limit=20").optJSONArray("data").optJSONObject(0).optInt("favorCount"));

      shadowOf(screen).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
      ForumDb saved = (ForumDb) ForumDb.listAll(screen).get(0);
      assertEquals(favours + 1, saved.favorNum);
      // The returned result updates the stored article: one more favour, and one more view for the
      // page that was opened.
      assertEquals(views + 1, saved.seeNum);
   }
}
