/*
 * Shared helpers that let tests run the app end to end under Robolectric. Loading the class starts
 * a StubServer on a free loopback port and points diabetes.server at it. restart clears static
 * state between tests, and the idle and waitFor methods pump the main looper while replies arrive
 * on other threads. start, next, type and login walk through screens as a user would, while http
 * and newUser talk to the server directly, with AccountUser's cookie once the app is logged in.
 */
package me.garsavio.diabetes;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.android.volley.RequestQueue;

import me.garsavio.base.network.WebScheduler;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.activity.WelcomeActivity;
import me.garsavio.diabetes.model.AccountUser;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Plays the host's part for the tests and the start command: the stand-in server on loopback with
 * the app pointed at it, the app launched from its launcher activity, the main looper idled while
 * the network answers on other threads, and a user logged in through the login screen.
 */
public final class Host {
   /**
    * Port 0 picks a free port. The server's url feeds the diabetes.server setting here and in
    * restart.
    */
   public static final StubServer server = StubServer.start(0);
   public static final String PASSWORD = "abc12345";
   /**
    * Counts the phones newPhone has handed out, so each one is new to this server.
    */
   private static int phones;

   static {
      // This is set when the class loads, so the app's first request already goes to the server.
      System.setProperty("diabetes.server", server.url());
   }

   private Host() {
   }

   /**
    * A new process: drops the app's singletons and static lists the way a restart does (Robolectric
    * makes a new Application, files and preferences for each test, and ends the last one with
    * onTerminate, but keeps static fields).
    */
   public static void restart() {
      // Each Robolectric sandbox loads its own Host and server, but the setting is the JVM's.
      System.setProperty("diabetes.server", server.url());
      // Each pair names a class and one of its static fields. A Map or Collection is emptied; a
      // boolean becomes true only for a field named enabled and false otherwise; any other field
      // becomes null, so the app builds that object again on first use.
      String[][] singletons = {
         {"me.garsavio.diabetes.model.AccountUser", "instance"},
         {"me.garsavio.diabetes.model.DiabetesDb", "instance"},
         {"me.garsavio.diabetes.model.UserBasicInfo", "instance"},
         {"me.garsavio.diabetes.model.SportsTarget", "instance"},
         {"me.garsavio.diabetes.model.GlucoseStandard", "instance"},
         {"me.garsavio.diabetes.common.PushReceiver", "registered"},
         {"me.garsavio.diabetes.chat.ChatHelper", "client"},
         {"me.garsavio.diabetes.chat.ChatHelper", "connected"},
         {"me.garsavio.diabetes.chat.ChatHelper", "conversations"},
         {"me.garsavio.diabetes.chat.MessageHandler", "callbacks"},
         {"me.garsavio.diabetes.common.PushReceiver", "forumCallbacks"},
         {"me.garsavio.diabetes.common.PushReceiver", "weeklyAdviceCallbacks"},
         {"me.garsavio.diabetes.chat.AudioHelper", "instance"},
         {"me.garsavio.diabetes.pedometer.data.RecordManager", "instance"},
         {"me.garsavio.diabetes.pedometer.remoteviews.BroadcastManager", "instance"},
         {"me.garsavio.diabetes.pedometer.PedometerService", "instance"},
         {"me.garsavio.diabetes.pedometer.accelorometer.FoolHeartBeat", "instance"},
         {"me.garsavio.diabetes.pedometer.accelorometer.PedometerEnv", "instance"},
         {"me.garsavio.diabetes.pedometer.accelorometer.MotionTracker", "instance"},
         {"me.garsavio.diabetes.pedometer.accelorometer.PartialWakeLock", "instance"},
         // ButterKnife's debounce turns all clicks off until its re-enable runs on the main looper.
         {"butterknife.internal.DebouncingOnClickListener", "enabled"},
      };
      try {
         for (String[] s : singletons) {
            // A listed class or field that cannot be found ends the test with an AssertionError.
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            Object value = f.get(null);
            if (value instanceof Map) {
               ((Map) value).clear();
            } else if (value instanceof Collection) {
               ((Collection) value).clear();
            } else {
               f.set(null, f.getType() == boolean.class ? (Object) s[1].equals("enabled") : null);
            }
         }
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }

   /** Runs what is due on the main looper. */
   public static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /** Lets simulated time pass on the main looper. */
   public static void idleFor(long millis) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
   }

   /**
    * Idles the main looper until cond holds; replies from the server come on Volley's threads.
    * Simulated time runs on 100 ms a step for the first minute (timers: splash, delays, debounce),
    * then only real time passes; gives up after 30 s of real time.
    */
   public static void waitFor(BooleanSupplier cond) {
      // The deadline is in wall-clock time, because simulated time here runs far ahead of real
      // time.
      long deadline = System.currentTimeMillis() + 30000;
      for (int i = 0; ; i++) {
         // The first 600 steps of 100 ms make one simulated minute. After that only tasks already
         // due run, so timers stop advancing while the loop waits on real replies.
         if (i < 600) {
            idleFor(100);
         } else {
            idle();
         }
         if (cond.getAsBoolean()) {
            return;
         }
         if (System.currentTimeMillis() > deadline) {
            throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
         }
         // The short real sleep gives Volley's threads time to post their deliveries.
         try {
            Thread.sleep(10);
         } catch (InterruptedException e) {
            throw new AssertionError(e);
         }
      }
   }

   /**
    * Waits until every request sent so far has had its reply handled (Volley drops a request from
    * its queue after delivering it). A screen's load must be in before the test edits it: a late
    * reply closes the progress dialog of a newer request, and with it cancels that request.
    */
   public static void settle() {
      waitFor(() -> {
         try {
            // Reads WebScheduler's private queue and Volley's mCurrentRequests by reflection.
            // Volley locks on that set when it changes it, so the read holds the same lock.
            Field queue = WebScheduler.class.getDeclaredField("queue");
            queue.setAccessible(true);
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue.get(WebScheduler.getInstance()));
            synchronized (requests) {
               return requests.isEmpty();
            }
         } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
         }
      });
   }

   /** Launches the launcher activity, lets the splash run and returns the screen it leads to. */
   public static Activity start() {
      // restart runs first, so a test begins with no logged-in user or cached singletons left from
      // the test before.
      restart();
      WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
      return next(welcome);
   }

   /** Waits until from starts an activity, then creates, starts and resumes it. */
   public static Activity next(Activity from) {
      // peek leaves the intent in place, and getNextStartedActivity then consumes it. A second
      // call with the same from therefore waits for a new start.
      waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
      Intent intent = shadowOf(from).getNextStartedActivity();
      try {
         // The activity named in the intent is built with that intent, so its extras reach the new
         // screen.
         Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
         return Robolectric.buildActivity(cls, intent).setup().get();
      } catch (ClassNotFoundException e) {
         throw new AssertionError(e);
      }
   }

   /** Types into the EditText of a DeletableEdittext (or an EditText) with that id. */
   public static void type(View root, int id, String text) {
      View v = root.findViewById(id);
      // If the view with that id is not an EditText, its et_text child is used.
      EditText edit = v instanceof EditText ? (EditText) v : (EditText) v.findViewById(R.id.et_text);
      edit.setText(text);
   }

   /** A phone number no earlier test used. */
   public static String newPhone() {
      // A four-digit counter follows a fixed prefix, so the first call gives 13800130001. Past
      // 9999 the number grows a digit.
      return String.format("1380013%04d", ++phones);
   }

   /** Registers a new phone with PASSWORD on the server, as the register screens do; returns it. */
   public static String newUser() {
      String phone = newPhone();
      // The three calls follow the register flow: ask for a captcha, verify with the code the
      // server holds for that phone, then register with PASSWORD.
      http("/accounts/register/captcha/?cellphone=" + phone);
      http("/accounts/register/verify/", "cellphone", phone, "captcha", server.captcha(phone));
      http("/accounts/register", "cellphone", phone, "password", PASSWORD);
      return phone;
   }

   /** Starts the app and logs a new user in on the password tab; returns the main screen, loaded. */
   public static MainActivity login() {
      return login(newUser(), PASSWORD);
   }

   public static MainActivity login(String phone, String password) {
      Activity login = start();
      // Switches to the password tab and idles so its fields are shown before typing.
      login.findViewById(R.id.tab_account_password_login).performClick();
      idle();
      type(login.getWindow().getDecorView(), R.id.account_input, phone);
      type(login.getWindow().getDecorView(), R.id.pwd_input, password);
      login.findViewById(R.id.btn_login).performClick();
      Activity main = next(login);
      // The login reply must have left a cookie on AccountUser.
      assertNotNull(AccountUser.getInstance().cookies);
      // The main screen's own start-up requests are in before the test goes on.
      settle();
      return (MainActivity) main;
   }

   /**
    * Calls the server directly, as a second device would: a form POST when key/value pairs are
    * given, else a GET; sends the app's login cookie when it has one.
    */
   public static JSONObject http(String path, String... form) {
      try {
         HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
         AccountUser user = AccountUser.getInstance();
         // Only a logged-in user with a cookie sends one; before login the call goes without it.
         if (user.logged && user.cookies != null) {
            c.setRequestProperty("Cookie", user.cookies);
         }
         if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
               // form must hold key, value pairs, so its length is even. Keys are sent as given
               // and only values are URL-encoded.
               body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
               out.write(body.toString().getBytes("UTF-8"));
            }
         }
         // A status of 400 or above reads the error stream, so the server's error body is returned
         // instead of an exception being thrown.
         InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         byte[] buf = new byte[4096];
         for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
         }
         String text = bytes.toString("UTF-8").trim();
         // An empty reply becomes an empty JSONObject.
         return text.isEmpty() ? new JSONObject() : new JSONObject(text);
      } catch (Exception e) {
         // Any failure, I/O or JSON, ends the test as an AssertionError.
         throw new AssertionError(e);
      }
   }
}
