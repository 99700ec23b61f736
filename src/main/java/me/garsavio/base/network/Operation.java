/*
 * Base request for every call to the app's server, built on Volley's Request. The constructors
 * resolve the url, choose GET or POST by whether params is null, and keep the callback as the
 * error listener and, when it can take replies, as the response listener. On the network thread,
 * getParams flattens the form, getHeaders adds the login cookie and parseNetworkResponse turns the
 * body into JSON. Volley then hands the result to deliverResponse on the main thread.
 */
package me.garsavio.base.network;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.AccountUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A request to the app's server: a form POST when it has a params map (even an empty one), a GET
 * otherwise. The reply body is a JSONObject or a JSONArray (null when empty).
 */
public class Operation extends Request<Object> {
   /**
    * Set only when the error listener also implements Response.Listener; otherwise replies are
    * parsed and then dropped.
    */
   private Response.Listener listener;
   private Map params;

   public Operation(String url, OperationCallback callback) {
      this(url, null, callback);
   }

   /**
    * url is a path under UrlHelper.baseUrl() or an absolute url; the common query is appended.
    */
   public Operation(String url, Map params, OperationCallback callback) {
      this(UrlHelper.absoluteUrl(url, true), params, (Response.ErrorListener) callback);
   }

   /**
    * url is used as given. A listener that also takes replies (an OperationCallback) gets them.
    */
   public Operation(String url, Map params, Response.ErrorListener errorListener) {
      super(params == null ? Method.GET : Method.POST, url, errorListener);
      this.params = params;
      if (errorListener instanceof Response.Listener) {
         this.listener = (Response.Listener) errorListener;
      }
   }

   protected Map<String, String> getParams() {
      Map<String, String> form = new HashMap<String, String>();
      // Volley calls this only to build a POST body, where params is non-null. Keys and values
      // become strings, and a null value is sent as an empty field rather than dropped: {id: 7,
      // note: null} posts id=7 and note= with no value.
      for (Object key : this.params.keySet()) {
         Object value = this.params.get(key);
         form.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
      }
      return form;
   }

   /**
    * The login session cookie goes with every request once logged in.
    */
   public Map<String, String> getHeaders() {
      Map<String, String> headers = new HashMap<String, String>();
      AccountUser user = AccountUser.getInstance();
      if (user.logged && !TextUtils.isEmpty(user.cookies)) {
         headers.put("Cookie", user.cookies);
      }
      return headers;
   }

   protected Response parseNetworkResponse(NetworkResponse response) {
      try {
         // The charset comes from the Content-Type header and falls back to UTF-8. Trimming makes
         // a body of only whitespace count as empty.
         String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")).trim();
         Object json = body.length() == 0 ? null : new JSONTokener(body).nextValue();
         // JSONTokener also returns bare strings, numbers and booleans. Those are refused here, so
         // a success value is always a JSONObject, a JSONArray or null.
         if (json != null && !(json instanceof JSONObject) && !(json instanceof JSONArray)) {
            return Response.error(new ParseError(new JSONException("not a JSON object or array: " + body)));
         }
         // The cache headers are parsed so Volley can cache the reply when the request allows it.
         return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
      } catch (UnsupportedEncodingException e) {
         return Response.error(new ParseError(e));
      } catch (JSONException e) {
         return Response.error(new ParseError(e));
      }
   }

   protected void deliverResponse(Object response) {
      if (this.listener != null) {
         this.listener.onResponse(response);
      }
   }
}
