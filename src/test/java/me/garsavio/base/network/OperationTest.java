/*
 * Exercises Operation end to end against a JDK HttpServer on a free loopback port. Each request
 * the server receives is logged into seen, and every callback result goes into results, in order.
 * send queues an Operation on WebScheduler and pumps the main looper until one more result shows,
 * so the tests can assert in sequence. The server answers /list with an array, the login path with
 * a JSON object and a session cookie, /broken with status 500, and everything else with a success
 * object.
 */
package me.garsavio.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.garsavio.diabetes.model.AccountUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Every screen talks to the server through Operation: GET or form POST, the session cookie, object or array replies, errors. */
@RunWith(RobolectricTestRunner.class)
public class OperationTest {
   private HttpServer server;
   /** What the server saw: "METHOD path body cookie" per request. */
   private final List<String> seen = new ArrayList<String>();
   /**
    * Holds callback results in arrival order, each a JSONObject, JSONArray or VolleyError. send
    * relies on its size growing by one per request.
    */
   private final List<Object> results = new ArrayList<Object>();

   @Before
   public void startServer() throws Exception {
      // AccountUser is a singleton kept across tests, so any cookie from an earlier login is
      // dropped.
      AccountUser.clearInstance();
      // Port 0 lets the system pick a free port, which is read back when diabetes.server is set.
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", new HttpHandler() {
         public void handle(HttpExchange ex) throws java.io.IOException {
            String path = ex.getRequestURI().getPath();
            // Each record ends with whether the query string starts with app=60. getQuery returns
            // null for a request with no query, so every request the app sends must carry one for
            // this line to log it.
            seen.add(ex.getRequestMethod() + " " + path + " " + new String(ex.getRequestBody().readAllBytes(), "UTF-8")
                  + " " + ex.getRequestHeaders().getFirst("Cookie") + " " + ex.getRequestURI().getQuery().startsWith("app=60"));
            String body = path.equals("/list") ? "[1,2]" : path.equals("/accounts/login/") ? "{\"id\":\"7\"}" : "{\"success\":true}";
            if (path.equals("/accounts/login/")) {
               ex.getResponseHeaders().add("Set-Cookie", "sessionid=abc; Path=/");
            }
            byte[] bytes = body.getBytes("UTF-8");
            // Only /broken answers 500, which Volley turns into a call to handleError.
            ex.sendResponseHeaders(path.equals("/broken") ? 500 : 200, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
         }
      });
      server.start();
      System.setProperty("diabetes.server", "http://127.0.0.1:" + server.getAddress().getPort());
   }

   @After
   public void stopServer() {
      server.stop(0);
      System.clearProperty("diabetes.server");
   }

   /**
    * handleError calls super first so the base class still shows its error toast, which the first
    * test checks.
    */
   private OperationCallback recorder() {
      return new OperationCallback() {
         public void handleJsonObject(JSONObject json) {
            results.add(json);
         }

         public void handleJsonArray(JSONArray array) {
            results.add(array);
         }

         public void handleError(VolleyError error) {
            super.handleError(error);
            results.add(error);
         }
      };
   }

   private void send(Operation op) throws InterruptedException {
      int before = results.size();
      WebScheduler.getInstance().addRequest(op);
      // Waits for exactly one new result, or about 5 s of real time. A request that never answers
      // leaves results unchanged, and a later assertion fails.
      for (int i = 0; i < 500 && results.size() == before; i++) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(10);
      }
   }

   @Test
   public void getsAndPostsAndParsesObjectsArraysAndErrors() throws Exception {
      // Without a form map the request is a GET with an empty body.
      send(new Operation("/client/patient/init", recorder()));
      Map<String, String> form = new HashMap<String, String>();
      form.put("use_medicine", "1");
      send(new Operation("/client/patient/set_use_medicine_status/", form, recorder()));
      // An empty form still makes a POST, with an empty body.
      send(new Operation("/list", new HashMap(), recorder()));
      send(new Operation("/broken", recorder()));
      // The form body is encoded as key=value& with a trailing ampersand. The cookie column is
      // null because no one has logged in.
      assertEquals("[GET /client/patient/init  null true, POST /client/patient/set_use_medicine_status/ use_medicine=1& null true, "
            + "POST /list  null true, GET /broken  null true]", seen.toString());
      // Index 1 of results is the POST's own success object; index 2 is the /list array [1,2], of
      // length 2.
      assertEquals(true, ((JSONObject) results.get(0)).getBoolean("success"));
      assertEquals(2, ((JSONArray) results.get(2)).length());
      assertNotNull(results.get(3));
      assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void loginCookieIsKeptAndSentAfterwards() throws Exception {
      Map<String, String> params = new HashMap<String, String>();
      params.put("username", "13800000000");
      // LoginOperation keeps the reply's Set-Cookie. The test then copies the reply into
      // AccountUser and saves it, as a login screen would, so later Operations send the cookie.
      send(new LoginOperation("/accounts/login/", params, recorder()));
      AccountUser user = AccountUser.getInstance();
      user.username = "13800000000";
      user.parseFromJson((JSONObject) results.get(0));
      user.save();
      send(new Operation("/client/patient/init", recorder()));
      assertEquals("sessionid=abc", user.cookies);
      // seen.get(1) is the second request, the init GET. Its cookie column must be sessionid=abc,
      // the value without the Path attribute.
      assertTrue(seen.get(1), seen.get(1).contains(" sessionid=abc "));
   }
}
