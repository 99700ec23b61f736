/*
 * Walks the app from its launcher activity through every screen it moves to on its own, saving a
 * PNG of each. Each round idles 500 ms of simulated time, draws the decor view into a bitmap,
 * writes target/screens/<round>-<SimpleName>.png and prints the front activity. It then waits for
 * the next started activity and follows it with Host.next, ending when none comes.
 */
package me.garsavio.diabetes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README (not part of the suite: its name does not end in Test). Under
 * Robolectric, with the stand-in server on loopback (Host), it launches the manifest's launcher
 * activity, lets each screen run, draws each one it reaches to target/screens/ and prints which
 * activity is in front.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

   @Test
   public void start() throws Exception {
      // Clears static state and sets the server setting before the app starts.
      Host.restart();
      Context app = RuntimeEnvironment.getApplication();
      // The launcher intent comes from the manifest through the package manager, so the walk
      // begins where a tap on the app icon would.
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      Activity front = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
      new File("target/screens").mkdirs();
      for (int i = 1; ; i++) {
         Host.idleFor(500);
         View root = front.getWindow().getDecorView();
         // Drawing relies on the NATIVE graphics mode. The qualifiers give a 360 × 640 dp screen
         // at xhdpi, that is 720 × 1280 px.
         Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
         root.draw(new Canvas(bitmap));
         // For example, round 1 with WelcomeActivity in front writes 1-WelcomeActivity.png.
         String png = "target/screens/" + i + "-" + front.getClass().getSimpleName() + ".png";
         try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
         }
         System.out.println("In front: " + front.getClass().getName() + " (" + png + ")");
         // Waits up to 80 steps of 100 ms of simulated time, 8 s, with a 10 ms real sleep each so
         // network replies can come in.
         for (int t = 0; t < 80 && shadowOf(front).peekNextStartedActivity() == null; t++) {
            Host.idleFor(100);
            Thread.sleep(10);
         }
         // If no new activity starts in that time the walk ends, so a screen that waits for input
         // is the last one drawn.
         if (shadowOf(front).peekNextStartedActivity() == null) {
            break;
         }
         front = Host.next(front);
      }
   }
}
