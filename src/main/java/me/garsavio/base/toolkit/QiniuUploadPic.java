/*
 * Chains two Operations. The first fetches the token JSON, and its handleJsonObject builds the
 * upload address from upload_url and token and queues the second, whose body is the raw file. Both
 * steps use UploadCallback, so an error at either step reports failure, and only the second reply
 * reports success, with its url. The listener runs where Volley delivers replies, on the main
 * thread.
 */
package me.garsavio.base.toolkit;

import android.content.Context;

import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.network.WebScheduler;
import me.garsavio.diabetes.common.UrlHelper;

import org.json.JSONObject;

/**
 * Uploads a picture to the server's file store: an upload token from /files/upload_token/, then the
 * file's bytes posted to the upload address given with it. The listener gets the picture's url, on
 * the main thread.
 */
public class QiniuUploadPic {

   public interface OnUploadListener {
      void onUploadResult(boolean success, String url);
   }

   public static void uploadPic(Context context, final String path, final OnUploadListener listener) {
      // WebScheduler must already be set up, because getInstance() returns null until then.
      WebScheduler.getInstance().addRequest(new Operation(UrlHelper.uploadTokenUrl(), new UploadCallback(listener) {
         public void handleJsonObject(JSONObject token) {
            String url = token.optString("upload_url") + "?token=" + token.optString("token");
            // The empty map makes this a POST. getBody below replaces the form body, so the map
            // sends no fields.
            WebScheduler.getInstance().addRequest(new Operation(url, new HashMap(), new UploadCallback(listener) {
               public void handleJsonObject(JSONObject file) {
                  listener.onUploadResult(true, file.optString("url"));
               }
            }) {
               public String getBodyContentType() {
                  return "application/octet-stream";
               }

               /**
                * Read on the network thread; an unreadable file goes as an empty body, which the
                * server refuses.
                */
               public byte[] getBody() {
                  try {
                     RandomAccessFile file = new RandomAccessFile(path, "r");
                     byte[] bytes = new byte[(int) file.length()];
                     file.readFully(bytes);
                     file.close();
                     return bytes;
                  } catch (IOException e) {
                     return new byte[0];
                  }
               }
            });
         }
      }));
   }

   /**
    * Built without an activity, so no progress dialog is touched. Only the error path is shared
    * here, and each step supplies its own handleJsonObject.
    */
   private static class UploadCallback extends OperationCallback {
      final OnUploadListener listener;

      UploadCallback(OnUploadListener listener) {
         this.listener = listener;
      }

      public void handleError(VolleyError error) {
         this.listener.onUploadResult(false, null);
      }
   }
}
