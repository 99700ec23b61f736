/*
 * Counts steps from a filtered acceleration magnitude and manages the accelerometer registration
 * for the pedometer service. processSample() pushes each value into a nine-sample window and keeps
 * the local maxima and minima that pass the thresholds. addPeak() merges these into a 100-slot
 * ring of alternating peaks, and each new UP peak triggers scanPeaks(). scanPeaks() walks the
 * unprocessed pairs and passes UP peaks to countStep(), which reports to the StepListener only
 * once eight closely spaced peaks establish walking. The lifecycle methods register MotionTracker
 * on wake and hand over to FoolHeartBeat on sleep.
 */
package me.garsavio.diabetes.pedometer.accelorometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.pedometer.IPedometer;
import me.garsavio.diabetes.pedometer.PedometerService;
import me.garsavio.diabetes.pedometer.accelorometer.PeakInfo.PeakType;

/**
 * 利用加速计计步器实现
 */
public class PedometerByAccelerometer extends IPedometer{
    public interface StepListener {
        public void onStep(PeakInfo lastPeak, int stepCount);
    }

    private boolean registered;
    private FoolHeartBeat heartBeat;
    private SensorManager sensorManager;
    private Sensor sensor;
    private MotionTracker tracker;

    public PedometerByAccelerometer() {
        for (int i = 0; i < peaks.length; ++i) {
            peaks[i] = new PeakInfo();
        }
        heartBeat = FoolHeartBeat.getInstance();
        reset();
    }

    public void reset() {
        // Reset the peak array.
        peakIndex = -1;
        processedIndex = -1;

        // Two UP peaks closer than this many milliseconds are merged in addPeak(), which keeps the
        // larger.
        minPeakInterval = 200;

        walkingMode = WalkingMode.NON_WALKING;
        lastStepTime = 0;
        consecutiveSteps = 0;
        stepCount = 0;

        // Reset the queue and searching status.
        extremaQueue.clear();
    }

    public enum WalkingMode {
        WALKING,
        NON_WALKING,
    }

    /**
     * These are static, so every instance shares the last valley and peak levels.
     */
    static float lastValley = 0.0f;
    static float lastPeak = 0.0f;

    private PeakInfo[] peaks = new PeakInfo[100];

    private int peakIndex;
    private int processedIndex;
    private long minPeakInterval;
    private PedometerByAccelerometer.WalkingMode walkingMode;
    private long lastStepTime;
    private int consecutiveSteps;
    private int stepCount;
    private static final int peakWindowSize = 9;
    private PedometerByAccelerometer.StepListener stepListener = null;
    private LocalMinMaxQueue extremaQueue = new LocalMinMaxQueue(peakWindowSize);

    /**
     * reset() does not clear this, so the next sample is compared with the one just before it.
     */
    private long lastTimestamp = 0;
    private int walkingSteps = 0;
    private boolean initialized = false;

    public void processSample(long timestamp, float value1, float value2,
                              float value3, float value) {


        // A jump of over a second either way, or a NaN, drops all peak and walking state, so steps
        // never bridge a gap in the stream.
        if (Math.abs(timestamp - lastTimestamp) > 1000 || Float.isNaN(value)) {
            reset();
        }
        lastTimestamp = timestamp;

        extremaQueue.push(value, timestamp);

        PeakType foundPeak = extremaQueue.findPeak();

        if (PeakType.NONE != foundPeak) {
            LocalMinMaxQueue.LocalMinMaxItem item = extremaQueue.getMiddleItem();
            if (foundPeak == PeakType.DOWN) {
                // Every valley updates the reference level for the next rise, even one too shallow
                // to be stored.
                lastValley = item.value;
                // Valleys close to 0.0f are not recorded.
                if (item.value < 0.005 && item.value > -0.005) {
                    return;
                }
            } else {
                // Not walking uses getNonWalkingStepDelta as the required rise, and walking uses
                // getWalkingStepDelta.
                float threshold = walkingMode == PedometerByAccelerometer.WalkingMode.NON_WALKING ? PedometerEnv
                        .getSensorParameter().getNonWalkingStepDelta()
                        : PedometerEnv.getSensorParameter().getWalkingStepDelta();
                // A peak passes if it is high in absolute terms or rises far enough above the last
                // valley. After it passes, the valley reference drops to 0.0, so the next rise is
                // measured from zero unless a new valley arrives.
                boolean ok = (item.value >= PedometerEnv
                        .getSensorParameter().getPeakThreshold())
                        || (item.value - lastValley > threshold);

                if (!ok)
                    return;
                lastPeak = item.value;
                lastValley = 0.0f;
            }

            addPeak(item.value, item.time, foundPeak);
        }
    }

    private void scanPeaks() {
        int pos = peakIndex;

        if (processedIndex > peakIndex) {
            // Calculate the end of the window if it rolls over the array
            // boundary,
            // to avoid using the modulo operator.
            pos = peakIndex + peaks.length;
        }

        // Examines pairs (previous, current) that end before the newest peak, which waits for a
        // successor. After a reset, i starts at 1. With D,U,D,U in slots 0..3 and peakIndex 3,
        // pair (0,1) counts slot 1. Once D and U fill slots 4 and 5, pair (2,3) counts slot 3.
        for (int i = processedIndex + 2; i < pos; ) {
            int current;
            int previous;
            if (i >= peaks.length) {
                current = i - peaks.length;
            } else {
                current = i;
            }

            if (i - 1 >= peaks.length) {
                previous = i - 1 - peaks.length;
            } else {
                previous = i - 1;
            }

            if (peaks[current].type != peaks[previous].type) {
                if (peaks[current].type == PeakType.UP) {
                    handlePeak(peaks[current]);
                } else {
                    handlePeak(peaks[previous]);
                }

                processedIndex = current;
                i += 2;
            } else {
                // Two UPs sit side by side when no valley was stored between them. Only the older
                // slot is consumed here, counted if it is UP, and the newer one is paired next.
                if (peaks[previous].type == PeakType.UP) {
                    handlePeak(peaks[previous]);
                }

                processedIndex = previous;
                i += 1;
            }
        }
    }

    private void handlePeak(PeakInfo peak) {
        initialized = true;
        countStep(peak);
    }

    private void addPeak(float value, long time, PeakType type) {
        PeakInfo lastPeak = null;
        if (peakIndex >= 0) {
            lastPeak = peaks[peakIndex];
        }

        // 另一种情况up，但是间隔时间大于阈值，直接更新
        if (lastPeak != null) {
            if (type == PeakType.UP) {
                if (lastPeak.type == PeakType.UP) {
                    // If the interval of the last two peaks is too small, the
                    // bigger peak is adopted.
                    if (time - lastPeak.time < minPeakInterval) {
                        if (value > lastPeak.value) {
                            lastPeak.set(time, type, value);
                        }
                        return;
                    }
                }
            } else {
                // If the new valley is lower, replace it.
                if (lastPeak.type == PeakType.DOWN) {
                    if (value < lastPeak.value) {
                        lastPeak.set(time, type, value);
                    }
                    return;
                }
            }
        }

        //  the last two UP has too small interval, delete the last one.
        if (type == PeakType.UP && peakIndex >= 0) {
            final long minStep = 220L;

            for (int i = 0; i < peaks.length; ++i) {
                int prev = peakIndex - i;
                if (prev < 0) {
                    prev += peaks.length;
                }
                PeakInfo peak = peaks[prev];
                if (peak.type == PeakType.UP) {
                    if (time - peak.time < minStep) {
                        peakIndex = prev;
                        peaks[peakIndex].set(time, type, value);
                        return;
                    } else {
                        break;
                    }
                }
            }
        }

        // Otherwise the peak takes the next ring slot, wrapping from 99 to 0.
        peakIndex += 1;
        if (peakIndex >= peaks.length) {
            peakIndex -= peaks.length;
        }

        peaks[peakIndex].set(time, type, value);
        if (type == PeakType.UP) {
            // scan the peaks when new peak is up.
            scanPeaks();
        }
    }

    private void countStep(PeakInfo peak) {
        // While walking, each peak within 2000 ms of the last is one step, reported at once. A
        // longer pause ends walking, and this peak becomes the first of a new run, not yet
        // counted.
        if (walkingMode == WalkingMode.WALKING) {
            final long maxSpeedDuration = 2000;
            if (peak.time - lastStepTime > maxSpeedDuration) {
                consecutiveSteps = 1;
                walkingMode = WalkingMode.NON_WALKING;
                walkingSteps = 1;
            } else {
                // Go on in walking state.
                stepCount += 1;
                walkingSteps += 1;
                stepListener.onStep(peak, stepCount);
            }
        } else {
            // Out of walking, peaks no more than 1200 ms apart build a run. The eighth consecutive
            // peak switches to walking and reports all eight steps together with a null peak. At a
            // 500 ms cadence, the steps surface at the eighth peak, 3.5 s after the first.
            if (peak.time - lastStepTime <= 1200) {
                consecutiveSteps += 1;

                if (consecutiveSteps >= 8) {
                    walkingMode = WalkingMode.WALKING;
                    for (int i = 0; i < consecutiveSteps; ++i) {
                        stepCount += 1;
                        if (stepListener != null) {
                            stepListener.onStep(null, stepCount);
                        }
                    }
                    walkingSteps = consecutiveSteps;
                    consecutiveSteps = 0;
                }
            } else {
                consecutiveSteps = 1;
                walkingSteps = 1;
            }
        }

        // This is updated on every peak passed in, including ones that broke a run, so gaps are
        // measured between successive peaks.
        lastStepTime = peak.time;
    }

    public void setStepListener(PedometerByAccelerometer.StepListener listener) {
        stepListener = listener;
    }

    @Override
    public void onCreate() {
        LogUtil.logDebug("pedometer by accelerometer on create");
        setupPedometer();
    }

    private void initSensor() {
        sensorManager = (SensorManager)PedometerService.getInstance().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * The tracker is a singleton that builds its own PedometerByAccelerometer and listens with it,
     * so steps are counted by that instance, not necessarily by this one.
     */
    private void setupPedometer() {
        initSensor();
        tracker = MotionTracker.getInstance();
        wakeUp();
    }



    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            // you should unregister listener and also stop the sensor if needed
            unregisterSensor();
            sensorManager = null;
        }
        if (heartBeat != null) {
            heartBeat.cancelPending();
            heartBeat = null;
        }
        PartialWakeLock.getInstance().release();
        unregisterIfActive();
    }

    @Override
    public void wakeUp() {
        // registered holds the result of registerListener, so a failed registration lets the next
        // wakeUp() try again.
        if (!registered) {
            if (PedometerEnv.getInstance().isEnabled()) {
                PartialWakeLock.getInstance().acquire(PedometerService.getInstance());
            }
            heartBeat.cancelPending();
            startListening();
        }
    }


    @Override
    public void sleep() {
        // Stops the step listener, then run() starts the heartbeat immediately: it takes the
        // shared wake lock and registers FoolHeartBeat for its five-event check.
        unregisterSensor();
        if (heartBeat == null) {
            heartBeat = FoolHeartBeat.getInstance();
        }
        heartBeat.cancelPending();
        heartBeat.run();
        PartialWakeLock.getInstance().release();
    }

    public void unregisterSensor() {
        if(sensorManager == null){
            sensorManager = (SensorManager)PedometerService.getInstance().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(tracker);
        }
        registered = false;
    }

    public void startListening(){
        registerSensor();
    }

    public void unregisterIfActive() {
        if(sensorManager == null){
            sensorManager = (SensorManager)PedometerService.getInstance().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(tracker);
            registered = false;
        }
    }

    public void registerSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager)PedometerService.getInstance().getSystemService(Context.SENSOR_SERVICE);
        }
        // Uses the sensor found in initSensor(), so onCreate() must have run first. 50000 µs asks
        // for about 20 samples a second.
        if (sensorManager != null) {
            // sampling period in microseconds
            registered = sensorManager.registerListener(tracker,
                    sensor,
                    50000);
        }
    }
}
