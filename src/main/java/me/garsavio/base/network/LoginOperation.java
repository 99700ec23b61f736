/*
 * Parses the login reply as JSON through Operation, then copies the session cookie from the
 * response headers into that JSON. The account model can then store it, and Operation.getHeaders
 * sends it on later requests.
 */
package me.garsavio.base.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login POST. The session cookie the server sets is put into the reply as "cookies" (unless
 * the body already has one), where AccountUser.parseFromJson reads it.
 */
public class LoginOperation extends Operation {

   public LoginOperation(String url, Map params, OperationCallback callback) {
      super(url, params, callback);
   }

   protected Response parseNetworkResponse(NetworkResponse response) {
      Response result = super.parseNetworkResponse(response);
      // A missing header map or cookie leaves the reply untouched. So does a reply that is an
      // array or an empty body.
      String cookie = response.headers == null ? null : response.headers.get("Set-Cookie");
      if (cookie != null && result.result instanceof JSONObject && !((JSONObject) result.result).has("cookies")) {
         try {
            // "sessionid=abc; Path=/" is sent back as "sessionid=abc".
            ((JSONObject) result.result).put("cookies", cookie.split(";")[0].trim());
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
      return result;
   }
}
