/*
 * Turns the camera preview into a QR scanner. Once the preview surface exists, the camera is
 * opened and every frame goes to onPreviewFrame, which tries to decode a QR code from the frame's
 * luminance. The first text decoded becomes serialNumber and is posted to the device-bind url.
 * While that field is non-null, later frames are skipped, and a failed request clears it so
 * scanning resumes. A successful bind shows a toast and opens BindHardwareActivity with tag=true.
 * The camera lives only as long as the surface.
 */
package me.garsavio.diabetes.QRcode;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.BindHardwareActivity;
import me.garsavio.diabetes.activity.BindHardwareSNActivity;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UrlHelper;

/**
 * Scans the QR code on the back of the glucose meter from the camera preview and binds the serial
 * number it holds, as BindHardwareSNActivity does with a typed one (reached from here).
 */
public class CaptureActivity extends G7Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Set only between surfaceCreated and surfaceDestroyed. It is null before and after that, and
     * stays null when opening failed.
     */
    Camera camera;
    /** The serial being bound; no frame is decoded while it is sent. */
    String serialNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setHomeUpEnabled(true);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        findViewById(R.id.capture_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(BindHardwareSNActivity.class);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null on a device with no back-facing camera. The next call
            // then throws into the catch below, and the field is left null.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // The callback is registered before startPreview, so every frame from the first one is
            // offered for decoding.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No camera or no access to it: the serial number can still be typed in.
            LogUtil.logDebug("camera: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The frame callback is detached before release, so no frame is delivered for a camera
            // that has been released.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * The frame's first width x height bytes are its luminance (NV21, the preview default).
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Null means idle. A decoded text stays in the field until the request fails, so one code
        // is sent once even though frames keep arriving.
        if (serialNumber == null) {
            try {
                // The luminance source covers the whole frame: left and top are 0, the size is the
                // full width and height, and it is not mirrored. The hybrid binarizer turns it
                // into black and white for the reader. A frame without a readable code throws
                // ReaderException, and the field stays null.
                serialNumber = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                        size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
                bind();
            } catch (ReaderException e) {
                // no QR code in this frame
            }
        }
    }

    private void bind() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("serialNumber", serialNumber);
        sendRequestWithMessage(new Operation(UrlHelper.glucoseDeviceBindUrl(), params, new OperationCallback(this) {
            @Override
            public void handleJsonObject(org.json.JSONObject object) {
                ToastHelper.getInstance().showToastById(R.string.bind_success);
                launchActivity(BindHardwareActivity.class, "tag", true);
            }

            @Override
            public void handleError(VolleyError error) {
                super.handleError(error);
                // Clearing the serial reopens decoding in onPreviewFrame, so the user can simply
                // point the camera at the code again.
                serialNumber = null;
            }
        }), R.string.submitting);
    }
}
