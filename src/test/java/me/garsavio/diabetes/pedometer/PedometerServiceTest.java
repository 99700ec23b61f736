/*
 * Starts PedometerService the way the app does, feeds its shadow sensors with synthetic events,
 * and reads the results from the RecordManager singleton, the notification and the services it
 * starts. setUp restarts Host so that singletons from an earlier test are gone. startService
 * registers the sensors before building the service, and send turns a time in milliseconds into an
 * event timestamp. The tests cover the accelerometer path, the hardware step counter, hourly
 * uploads, the day rollover and the low-pass filter's recovery from NaN.
 */
package me.garsavio.diabetes.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.pedometer.accelorometer.LowpassFilter;
import me.garsavio.diabetes.pedometer.data.RecordManager;

/** Job 37: the step counter as the app starts it, fed with sensor events. */
@RunWith(RobolectricTestRunner.class)
public class PedometerServiceTest {
   /**
    * The application and its sensor manager, fetched again in setUp after each restart.
    */
   private Application app;
   private SensorManager sensors;

   @Before
   public void setUp() throws Exception {
      // The singletons outlive a test; each test starts from a fresh app.
      Host.restart();
      app = RuntimeEnvironment.getApplication();
      sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
   }

   private void startService(int... sensorTypes) {
      for (int type : sensorTypes) {
         // Sensors are added before the service is built, so they are present when it starts.
         shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
      }
      // The app asked for it as it started.
      Intent intent = shadowOf(app).getNextStartedService();
      assertEquals("create_receiver", intent.getAction());
      // create, then startCommand with flags 0 and start id 1, run on the intent the app queued at
      // start.
      Robolectric.buildService(PedometerService.class, intent).create().startCommand(0, 1);
   }

   private void send(int type, long millis, float... values) {
      // getDefaultSensor returns the sensor that startService added for this type; the event goes
      // to the listeners registered on it.
      Sensor sensor = sensors.getDefaultSensor(type);
      // Sensor timestamps are in nanoseconds, so the milliseconds are multiplied by 1000000: 50 ms
      // becomes 50,000,000.
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
            .setValues(values).setTimestamp(millis * 1000000L).build(), sensor);
   }

   @Test
   public void startShowsTodaysStepsAndListensForTheScreen() {
      startService(Sensor.TYPE_ACCELEROMETER);

      // Reads the notification posted under id 5534 and inflates its RemoteViews to get at the
      // text.
      Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
            .getNotification(5534);
      android.view.View views = notification.contentView.apply(app, null);
      assertEquals("0", ((TextView) views.findViewById(R.id.notification_steps)).getText().toString());
      assertEquals("目标步数:5000步", ((TextView) views.findViewById(R.id.notification_target)).getText().toString());

      app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
      // The broadcast is delivered only when the main looper runs, hence the idle before the
      // check.
      shadowOf(Looper.getMainLooper()).idle();
      // The screen receiver answers screen-off by starting a service with action screen_off.
      assertEquals("screen_off", shadowOf(app).getNextStartedService().getAction());
   }

   @Test
   public void accelerometerCountsAWalkIntoTodaysSlotAndNothingWhenStill() {
      startService(Sensor.TYPE_ACCELEROMETER);
      RecordManager records = RecordManager.getInstance();
      // t is in milliseconds and each sample adds 50 ms, a 20 Hz rate; 1200 still samples make 60
      // s of gravity alone on z.
      long t = 1000;
      // A minute lying still, then 10 s of walking at 2 steps a second, then still again.
      for (int i = 0; i < 1200; i++, t += 50) {
         send(Sensor.TYPE_ACCELEROMETER, t, 0, 0, 9.81f);
      }
      assertEquals(0, records.getCurrentSteps());
      for (int i = 0; i < 200; i++, t += 50) {
         // z swings by 4.905, half of 9.81, around gravity at 2 Hz. Each sample is 0.05 s, so 10
         // samples make one cycle and 200 samples make 20 cycles in 10 s.
         send(Sensor.TYPE_ACCELEROMETER, t, 0, 0, (float) (9.81 + 4.905 * Math.sin(2 * Math.PI * 2 * i * 0.05)));
      }
      // 100 still samples (5 s) follow the last cycle.
      for (int i = 0; i < 100; i++, t += 50) {
         send(Sensor.TYPE_ACCELEROMETER, t, 0, 0, 9.81f);
      }
      // The last step waits for a next peak, so 20 cycles count 19.
      assertEquals(19, records.getCurrentSteps());
      // The same count must be stored in today's record at the current slot, not only in the
      // running total.
      assertEquals(19, records.getTodayData().steps[records.currentSlot]);
   }

   @Test
   public void stepCounterRecordsItsDifferenceOnce() {
      shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
      startService(Sensor.TYPE_STEP_COUNTER, Sensor.TYPE_STEP_DETECTOR);
      RecordManager records = RecordManager.getInstance();

      // The first counter reading, 1000, sets the baseline and adds nothing.
      send(Sensor.TYPE_STEP_COUNTER, 1, 1000f);
      assertEquals(0, records.getCurrentSteps());
      send(Sensor.TYPE_STEP_DETECTOR, 2, 1f);
      send(Sensor.TYPE_STEP_DETECTOR, 3, 1f);
      // 1002 − 1000 = 2: the two detector events are not added on top, so the total is 2, not 4.
      send(Sensor.TYPE_STEP_COUNTER, 4, 1002f);
      assertEquals(2, records.getCurrentSteps());
      // 1010 − 1000 = 10: the count follows the counter's difference from the first reading.
      send(Sensor.TYPE_STEP_COUNTER, 5, 1010f);
      assertEquals(10, records.getCurrentSteps());
   }

   @Test
   public void stepsGoToTheServerOnceAnHourHasPassedSinceTheLastUpload() throws Exception {
      String phone = Host.newUser();
      Host.login(phone, Host.PASSWORD);
      shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
      startService(Sensor.TYPE_STEP_COUNTER, Sensor.TYPE_STEP_DETECTOR);
      RecordManager records = RecordManager.getInstance();
      // lastSampleTime and lastUploadTime are private; reflection sets the upload time relative to
      // the last sample to steer the hourly check.
      Field sampled = RecordManager.class.getDeclaredField("lastSampleTime"), uploaded = RecordManager.class.getDeclaredField("lastUploadTime");
      sampled.setAccessible(true);
      uploaded.setAccessible(true);
      send(Sensor.TYPE_STEP_DETECTOR, 1, 1f);

      // Uploaded at the last sample: the next step stays on the phone.
      uploaded.setLong(records, sampled.getLong(records));
      send(Sensor.TYPE_STEP_DETECTOR, 2, 1f);
      // Host.settle lets any upload started by the step finish before the server is read.
      Host.settle();
      // optInt gives 0 when today's key is absent, so this holds whether nothing was sent or zero
      // was.
      assertEquals(0, Host.server.user(phone).getJSONObject("steps").optInt(records.getTodayDate()));

      // An hour after it, the next step sends the two before it.
      uploaded.setLong(records, sampled.getLong(records) - 3600 * 1000);
      send(Sensor.TYPE_STEP_DETECTOR, 3, 1f);
      Host.settle();
      assertEquals(2, Host.server.user(phone).getJSONObject("steps").optInt(records.getTodayDate()));
   }

   @Test
   public void dateChangeStartsANewDayAndKeepsTheOldOne() throws Exception {
      startService(Sensor.TYPE_ACCELEROMETER);
      RecordManager records = RecordManager.getInstance();
      String today = records.getTodayDate();
      // Yesterday, formatted with Utils.formatDate like the dates compared below.
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.DATE, -1);
      String yesterday = Utils.formatDate(calendar);
      // The manager is still on yesterday, with 3 steps, when the date changes.
      records.updateDate(calendar);
      for (int i = 0; i < 3; i++) {
         // Adds steps straight to the day's data at the current slot, without going through the
         // sensors.
         records.getTodayData().addStep(records.currentSlot);
      }

      app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
      // Runs the main looper so the date-changed broadcast reaches the receiver.
      shadowOf(Looper.getMainLooper()).idle();

      assertEquals(today, records.getTodayDate());
      assertEquals(0, records.getTodayData().getTotal());
      // Yesterday's total was kept under its own date when the day rolled over.
      assertEquals(3, records.loadLastValue(yesterday));
      // The three most recent days, newest first: today at index 0, and yesterday at index 1 with
      // its 3 steps.
      JSONArray days = new JSONArray(RecordManager.buildRecentJson(3));
      assertEquals(3, days.length());
      assertEquals(today, days.getJSONObject(0).getString("time"));
      assertEquals(yesterday, days.getJSONObject(1).getString("time"));
      assertEquals(3, days.getJSONObject(1).getInt("step"));
   }

   /** Samples a second apart measure a rate of 0 and a NaN output; the filter starts afresh after it. */
   @Test
   public void filterRecoversAfterANaNOutput() {
      startService(Sensor.TYPE_ACCELEROMETER);
      LowpassFilter filter = new LowpassFilter();
      // i runs from 0 to 30: 31 samples one second apart, spanning 30 s.
      for (int i = 0; i <= 30; i++) {
         filter.filter(i * 1000L, 0, 0, 9.81f);
      }
      assertTrue(Double.isNaN(filter.getOutput()));
      // One more sample after the NaN output yields a number again, so the NaN does not stick.
      filter.filter(31000L, 0, 0, 9.81f);
      assertFalse(Double.isNaN(filter.getOutput()));
   }
}
