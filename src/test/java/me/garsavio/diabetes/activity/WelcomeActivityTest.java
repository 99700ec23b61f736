/*
 * Tests the splash screen and its cached startup ad. With no ad cached, the splash leads to login
 * and, in the background, downloads the server's ad image to the event path and stores the ad's
 * fields in default preferences. showCachedAd sets up what a previous launch would have left: an
 * image file plus those fields. It then launches a fresh splash and waits until the splash has
 * taken up the ad. Later tests time the ad, tap it, change the server's ad, or press back on the
 * splash.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.FileConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Job 1: the splash, with and without a cached startup ad, leads a logged-out user to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

   @Test
   public void splashLeadsToLoginAndCachesTheServersAd() {
      assertTrue(Host.start() instanceof LoginActivity);
      // The app's crash handler (job 38) is in place once the Application has started.
      assertEquals("DiabetesApp$ExceptionHandler", Thread.getDefaultUncaughtExceptionHandler().getClass().getSimpleName());
      // The image file appears only after the background download. Once it exists, the server's ad
      // id and seconds are stored, with 2 as the default read when no seconds value is stored.
      Host.waitFor(() -> new File(FileConstants.getEventPath()).exists());
      WelcomeActivity any = Robolectric.buildActivity(WelcomeActivity.class).get();
      assertEquals("ad1", PreferenceUtils.getDefaultValue(any, "event_id", ""));
      assertEquals(3, PreferenceUtils.getDefaultValue(any, "event_seconds", 2));
   }

   /** Caches the server's ad as an earlier launch would have, launches the splash and lets it show the ad. */
   private static WelcomeActivity showCachedAd(JSONObject ad) throws Exception {
      Host.restart();
      String path = FileConstants.getEventPath();
      try (FileOutputStream out = new FileOutputStream(path)) {
         // Any decodable image will do; a blank 36x64 PNG is written where the cached ad's image
         // is expected.
         Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      // Built but not launched, this activity serves only as a context for writing preferences.
      WelcomeActivity any = Robolectric.buildActivity(WelcomeActivity.class).get();
      PreferenceUtils.putDefaultValues(any, "event_id", ad.getString("id"), "event_image", ad.getString("image"),
            "event_goto_url", ad.getString("url"), "event_path", path, "event_seconds", ad.getInt("seconds"), "event_title", ad.getString("title"));
      WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
      // Polls for up to about 5 s (500 rounds of 10 ms) until the splash reports it has the ad.
      for (int i = 0; i < 500 && !welcome.hasEvent; i++) {
         Host.idle();
         Thread.sleep(10);
      }
      // After two more seconds the splash's own group is hidden and the ad is what shows.
      Host.idleFor(2000);
      assertEquals(View.GONE, welcome.findViewById(R.id.welcome_vg).getVisibility());
      return welcome;
   }

   @Test
   public void cachedAdShowsForItsSecondsThenLogin() throws Exception {
      JSONObject ad = Host.http("/advertisement/startup");
      WelcomeActivity welcome = showCachedAd(ad);
      // Just short of the ad's time, 2900 ms for a 3 s ad, nothing has started yet; login starts
      // next.
      Host.idleFor(ad.getInt("seconds") * 1000 - 100);
      assertNull(shadowOf(welcome).peekNextStartedActivity());
      assertTrue(Host.next(welcome) instanceof LoginActivity);
   }

   @Test
   public void adClickOpensItsPageOverTheLoginScreen() throws Exception {
      JSONObject ad = Host.http("/advertisement/startup");
      WelcomeActivity welcome = showCachedAd(ad);
      // Tapping the ad starts the ad's page with its url first, then the login screen, in that
      // order.
      welcome.findViewById(R.id.welcome_event).performClick();
      Host.idle();
      Intent page = shadowOf(welcome).getNextStartedActivity();
      assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
      assertEquals(ad.getString("url"), page.getStringExtra("url"));
      assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
   }

   @Test
   public void aNewOrChangedAdReplacesTheCachedOne() throws Exception {
      JSONObject ad = Host.http("/advertisement/startup");
      // The cached id ad0 differs from the server's ad1, so the splash replaces the cache with
      // ad1.
      WelcomeActivity welcome = showCachedAd(new JSONObject(ad.toString()).put("id", "ad0"));
      Host.waitFor(() -> "ad1".equals(PreferenceUtils.getDefaultValue(welcome, "event_id", "")));

      // The server's ad, the same one, now comes without its title and link.
      Field data = StubServer.class.getDeclaredField("data");
      data.setAccessible(true);
      JSONObject served = ((JSONObject) data.get(Host.server)).getJSONObject("ad");
      served.remove("title");
      served.remove("url");
      try {
         WelcomeActivity again = showCachedAd(ad);
         // Same id but changed content still rewrites the cache. The default "none" tells an
         // absent value from the empty url now stored.
         Host.waitFor(() -> "".equals(PreferenceUtils.getDefaultValue(again, "event_goto_url", "none")));
      } finally {
         served.put("title", ad.get("title")).put("url", ad.get("url"));
      }
   }

   @Test
   public void backOnTheSplashLeavesTheApp() {
      Host.restart();
      ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
      // Back is pressed and the splash is torn down. Five idle seconds would let any pending
      // delayed launch fire, yet nothing starts.
      splash.get().onBackPressed();
      splash.pause().stop().destroy();
      Host.idleFor(5000);
      assertNull(shadowOf(splash.get()).peekNextStartedActivity());
   }
}
