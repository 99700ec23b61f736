/*
 * Holds the accelerometer's resting gravity and the tuning parameters used to tell movement from
 * rest. The constructor loads gravity from shared preferences, and if only the default is present
 * it starts a measurement. That measurement takes a wake lock and registers a
 * GravityDetectorListener, which later calls setGravity to persist the result and
 * stopGravityDetection to release everything. isNearGravity and isMoving compare an event's
 * magnitude with the current gravity, using the default until a measurement arrives.
 */
package me.garsavio.diabetes.pedometercounter.sensors;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import me.garsavio.diabetes.pedometercounter.PartialWakeLock;
import me.garsavio.diabetes.pedometercounter.PedometerService;
import me.garsavio.diabetes.pedometercounter.parameter.SensorParameter;
import me.garsavio.diabetes.pedometercounter.parameter.SensorParameterFactory;

public class PedometerEnv
{
  private static PedometerEnv instance;
  private static SensorParameter sensorParameter;
  private SensorManager sensorManager;
  private PedometerEnv$GravityDetectorListener gravityListener;
  private Sensor gravitySensor;
  private PartialWakeLock wakeLock;
  float gravity;
  private float inverseGravity;
  private int wakeupAligned;

  private PedometerEnv()
  {
    SharedPreferences preferences = getPreferences();
    this.gravity = preferences.getFloat("ACCE_GRAVITY", 9.812345F);
    // Stored values of 1.0 or less are treated as unusable and replaced by the default, which also
    // keeps the inverse finite.
    if (this.gravity <= 1.0D)
      this.gravity = 9.812345F;
    this.inverseGravity = (1.0F / this.gravity);
    // The default value means gravity has not been measured yet
    if (this.gravity == 9.812345F)
      startGravityDetection();
    this.wakeupAligned = preferences.getInt("WAKEUP_ALIGNED", -1);
  }

  public static SharedPreferences getPreferences()
  {
    return PedometerService.getInstance().getSharedPreferences("XIAOBAI_EV", Context.MODE_PRIVATE);
  }

  public static synchronized PedometerEnv getInstance()
  {
    if (instance == null)
      instance = new PedometerEnv();
    return instance;
  }

  public static SensorParameter getParameter()
  {
    // Built lazily on first use and reused afterwards.
    if (sensorParameter == null)
      sensorParameter = SensorParameterFactory.create();
    return sensorParameter;
  }

  public static boolean isMoving(float[] values)
  {
    return !isNearGravity(values);
  }

  public static boolean isNearGravity(float[] values)
  {
    float x = values[0];
    float y = values[1];
    float z = values[2];
    double magnitude = Math.sqrt(x * x + y * y + z * z);
    double gravity = getInstance().getGravity();
    // For example, with a filter ratio of 0.5 and gravity 9.81, a magnitude of 10.2 differs by
    // 0.39 and counts as resting, while 10.4 counts as moving.
    return Math.abs(magnitude - gravity) < getParameter().getFilterRatio();
  }

  private void startGravityDetection()
  {
    PedometerService service = PedometerService.getInstance();
    this.sensorManager = ((SensorManager)service.getSystemService(Context.SENSOR_SERVICE));
    this.gravitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // Without an accelerometer no detection runs, and the default gravity stays in use.
    if (this.gravitySensor != null)
    {
      this.wakeLock = new PartialWakeLock("startDetectGravity");
      this.wakeLock.acquire(service);
      this.gravityListener = new PedometerEnv$GravityDetectorListener(this);
      this.sensorManager.registerListener(this.gravityListener, this.gravitySensor, 50000);
    }
  }

  /**
   * Requires a detection started by startGravityDetection. It releases the wake lock and drops the
   * listener and sensor references.
   */
  final void stopGravityDetection()
  {
    this.sensorManager.unregisterListener(this.gravityListener);
    this.wakeLock.release();
    this.wakeLock = null;
    this.gravityListener = null;
    this.gravitySensor = null;
    this.sensorManager = null;
  }

  public float getGravity()
  {
    return this.gravity;
  }

  public float getInverseGravity()
  {
    return this.inverseGravity;
  }

  public boolean isAvailable()
  {
    return true;
  }

  public void setGravity(float gravity)
  {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putFloat("ACCE_GRAVITY", gravity);
    // commit writes synchronously, so the value is stored before the fields change.
    editor.commit();
    this.gravity = gravity;
    this.inverseGravity = (1.0F / this.gravity);
  }
}
