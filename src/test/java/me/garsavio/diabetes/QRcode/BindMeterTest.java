/*
 * Goes through binding a meter twice in one session. The test logs in and opens the hardware
 * screen from settings, scans a QR code in CaptureActivity, then types a serial number on the
 * screen that CaptureActivity's input button opens. Camera frames are built by hand as NV21 byte
 * arrays and pushed through the shadow camera's preview callback. After each bind, returnTo hands
 * the started intent back to BindHardwareActivity, and the test reads the serial number the server
 * stored for the user.
 */
package me.garsavio.diabetes.QRcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.BindHardwareActivity;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.model.AccountUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 34: binding the glucose meter by scanning its QR code or typing its serial number. */
@RunWith(RobolectricTestRunner.class)
public class BindMeterTest {
   /**
    * This is both the preview size set on the camera and the frame size that frame builds.
    */
   private static final int WIDTH = 640, HEIGHT = 480;

   /** A white NV21 preview frame, with a QR code of text in its middle when text is given. */
   private static byte[] frame(String text) throws Exception {
      // NV21 holds one luma byte per pixel, followed by half as many chroma bytes: 640 × 480 × 3 /
      // 2 = 460800. Only the luma plane, the first 307200 bytes, is drawn on.
      byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
      Arrays.fill(nv21, (byte) 255);
      if (text != null) {
         BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
         for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
               // The 240 × 240 code fills luma rows 120 to 359 and columns 200 to 439, centred
               // because (640 − 240) / 2 = 200 and (480 − 240) / 2 = 120. Dark modules become 0.
               nv21[(120 + y) * WIDTH + 200 + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
         }
      }
      return nv21;
   }

   private static JSONObject device() throws Exception {
      // Reads the device record the server keeps for the logged-in user.
      return Host.server.user(AccountUser.getInstance().username).getJSONObject("device");
   }

   /** The bind screen takes the "bound" intent (it is singleTask, so it comes as a new intent). */
   private static void returnTo(BindHardwareActivity bind, Activity from) {
      Host.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
      Intent intent = shadowOf(from).getNextStartedActivity();
      assertEquals(BindHardwareActivity.class.getName(), intent.getComponent().getClassName());
      // The intent goes to the existing bind screen rather than building a new one, matching its
      // singleTask launch. The screen must then show the success toast and the bind button's new
      // label.
      InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(bind, intent);
      assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
      assertEquals("查看历史数据", ((TextView) bind.findViewById(R.id.bind_button)).getText());
   }

   @Test
   public void bindByScanningThenByTyping() throws Exception {
      MainActivity main = Host.login();
      main.findViewById(R.id.settings_tab_title).performClick();
      Host.idle();
      main.findViewById(R.id.rl_hardware_connection).performClick();
      BindHardwareActivity bind = (BindHardwareActivity) Host.next(main);
      // 300 ms of simulated time lets the screen's start-up run before its button label is read.
      Host.idleFor(300);
      assertEquals("绑定血糖仪", ((TextView) bind.findViewById(R.id.bind_button)).getText());
      bind.findViewById(R.id.bind_button).performClick();
      CaptureActivity capture = (CaptureActivity) Host.next(bind);

      // The host's camera opens with the preview surface and hands frames to the activity.
      SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
      // surfaceCreated is fired on each registered callback of the fake holder so the activity
      // opens its camera.
      for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
         callback.surfaceCreated(preview.getHolder());
      }
      // The preview size is set to match the frames, so they are read as 640 by 480.
      Camera.Parameters parameters = capture.camera.getParameters();
      parameters.setPreviewSize(WIDTH, HEIGHT);
      capture.camera.setParameters(parameters);
      // A blank frame must decode nothing and leave serialNumber null.
      shadowOf(capture.camera).invokePreviewCallback(frame(null));
      assertNull(capture.serialNumber);
      // The 16-character serial in this code is decoded and sent for binding, after which
      // CaptureActivity starts the bind screen.
      shadowOf(capture.camera).invokePreviewCallback(frame("YW30900000000001"));
      returnTo(bind, capture);
      assertEquals("YW30900000000001", device().getString("serial_number"));

      // Typed: confirm stays off until the serial has its 16 characters.
      capture.findViewById(R.id.capture_input).performClick();
      // This is the same CaptureActivity, whose input button opens the typing screen.
      Activity sn = Host.next(capture);
      View confirm = sn.findViewById(R.id.sn_confirm);
      assertFalse(confirm.isEnabled());
      // 15 characters keep confirm disabled; the 16 below enable it.
      Host.type(sn.getWindow().getDecorView(), R.id.sn_edit, "YW3090000000000");
      assertFalse(confirm.isEnabled());
      Host.type(sn.getWindow().getDecorView(), R.id.sn_edit, "YW30900000000002");
      assertTrue(confirm.isEnabled());
      confirm.performClick();
      returnTo(bind, sn);
      assertEquals("YW30900000000002", device().getString("serial_number"));
   }
}
