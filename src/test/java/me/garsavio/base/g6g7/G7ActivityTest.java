/*
 * Checks that G7Activity still delivers an answer when a request is sent with its default progress
 * dialog while that dialog is already up. The app is pointed at a loopback address where the
 * request fails. The test idles the main looper until the callback's handleError records the
 * failure, then expects the dialog closed.
 */
package me.garsavio.base.g6g7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A fragment shows the progress dialog and then sends through its activity (login does): the request must still get its answer. */
@RunWith(RobolectricTestRunner.class)
public class G7ActivityTest {

   @After
   public void clearSetting() {
      // The server setting is a JVM-wide system property, so it is cleared for the tests that run
      // afterwards.
      System.clearProperty("diabetes.server");
   }

   @Test
   public void showingTheDialogAgainKeepsThePendingRequest() throws Exception {
      // This test expects the connection to port 1 on loopback to fail, so the callback can only
      // end in handleError.
      System.setProperty("diabetes.server", "http://127.0.0.1:1");
      G7Activity activity = Robolectric.buildActivity(G7Activity.class).setup().get();
      final List<VolleyError> errors = new ArrayList<VolleyError>();
      // The dialog is shown first, as a fragment does before it sends;
      // sendRequestWithDefaultProgress then shows it again.
      activity.showProgressDialog(R.string.progress_loading);
      activity.sendRequestWithDefaultProgress(new Operation("/accounts/login/", new OperationCallback(activity) {
         public void handleError(VolleyError error) {
            errors.add(error);
         }
      }));
      // The reply comes on Volley's threads and is delivered through the main looper. So the
      // looper is idled until an error arrives, for at most 500 rounds of 10 ms real time.
      for (int i = 0; i < 500 && errors.isEmpty(); i++) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(10);
      }
      assertEquals(1, errors.size());
      assertEquals(false, activity.getProgressDialog().isShowing());
   }
}
