/*
 * Extends Operation to save a reply's raw bytes to disk instead of parsing them as JSON. The
 * callback given to the constructor receives the saved path as its response.
 */
package me.garsavio.base.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Downloads url (used as given) into filePath; the callback then gets the file path.
 */
public class FileOperation extends Operation {
   private String filePath;

   public FileOperation(String url, String filePath, Map params, OperationCallback callback) {
      super(url, params, (Response.ErrorListener) callback);
      this.filePath = filePath;
      // Caching is off, so every download reaches the network and the file is written from fresh
      // bytes.
      this.setShouldCache(false);
   }

   protected Response parseNetworkResponse(NetworkResponse response) {
      File file = new File(this.filePath);
      file.getParentFile().mkdirs();
      try {
         FileOutputStream out = new FileOutputStream(file);
         out.write(response.data);
         out.close();
         return Response.success(this.filePath, null);
      } catch (IOException e) {
         // The file is deleted on a write error, so the error path leaves no partial download at
         // that path.
         file.delete();
         return Response.error(new VolleyError(e));
      }
   }
}
