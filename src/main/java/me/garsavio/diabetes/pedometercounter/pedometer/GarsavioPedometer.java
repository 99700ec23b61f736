/*
 * Counts walking steps from a stream of acceleration values. onSample finds local maxima and
 * minima in a nine-sample window and drops those that miss the current mode's thresholds. It
 * stores the rest in a ring of 100 reused PeakInfo slots, merging peaks that fall close together.
 * Each newly stored upward peak triggers confirmPeaks, which hands older peaks to processPeak.
 * That state machine holds back a starting chain of eight close peaks, then reports them and each
 * later step to the StepListener, while the lifecycle methods register MotionTracker for the
 * accelerometer and manage the wake lock and heartbeat.
 */
package me.garsavio.diabetes.pedometercounter.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import me.garsavio.diabetes.pedometercounter.PartialWakeLock;
import me.garsavio.diabetes.pedometercounter.PedometerService;
import me.garsavio.diabetes.pedometercounter.StepCounter;
import me.garsavio.diabetes.pedometercounter.pedometer.PeakInfo.PeakType;
import me.garsavio.diabetes.pedometercounter.sensors.FoolHeartBeat;
import me.garsavio.diabetes.pedometercounter.sensors.MotionTracker;
import me.garsavio.diabetes.pedometercounter.sensors.PedometerEnv;

public class GarsavioPedometer extends StepCounter {

	public static interface StepListener {
		public void onStep(PeakInfo peak, int stepCount);
	}

	public static enum WalkingMode {
		WALKING, NON_WALKING
	}

	/**
	 * Ring buffer: peakIndex is the newest slot (-1 when empty) and lastCountedIndex the last slot
	 * confirmPeaks has handled.
	 */
	private PeakInfo[] peaks = new PeakInfo[100];
	private int peakIndex = -1;
	private int lastCountedIndex = -1;
	/**
	 * Two upward peaks closer than this many milliseconds collapse into the higher one; reset sets
	 * it to 200.
	 */
	private long mergeWindow;
	private WalkingMode walkingMode;
	private long lastStepTime;
	private int consecutiveSteps;
	private int stepCount;
	private StepListener stepListener = null;
	private LocalMinMaxQueue minMaxQueue = new LocalMinMaxQueue(9);
	private long lastSampleTime = 0;
	private int walkingSteps = 0;

	public GarsavioPedometer() {
		for (int i = 0; i < peaks.length; ++i) {
			peaks[i] = new PeakInfo();
		}
		reset();
	}

	/**
	 * A peak of the same kind as the newest one is merged into it, keeping the more extreme value:
	 * a down peak always, an up peak only within mergeWindow. Otherwise an up peak within 220 ms
	 * of the latest stored up peak overwrites that slot and moves peakIndex back to it, dropping
	 * any valley after it. Only an up peak that is appended runs confirmPeaks.
	 */
	private void addPeak(float value, long timestamp, PeakInfo.PeakType type) {
		PeakInfo lastPeak = (peakIndex >= 0 ? peaks[peakIndex] : null);
		if (lastPeak != null) {
			// merge step
			if (type == PeakType.UP) {
				if (lastPeak.type == PeakType.UP && timestamp - lastPeak.time < mergeWindow) {
					if (value > lastPeak.value) {
						lastPeak.set(timestamp, type, value);
					}
					return;
				}
			} else {
				if (lastPeak.type == PeakType.DOWN) {
					if (value < lastPeak.value) {
						lastPeak.set(timestamp, type, value);
					}
					return;
				}
			}
		}

		if (type == PeakType.UP && peakIndex >= 0) {
			// Scans back through at most the whole ring, wrapping below index 0, and stops at the
			// first up peak; slots never written have no type and are passed over.
			for (int i = 0; i < peaks.length; ++i) {
				int index = peakIndex - i;
				if (index < 0) {
					index += peaks.length;
				}
				PeakInfo peak = peaks[index];
				if (peak.type == PeakType.UP) {
					if (timestamp - peak.time < 220) {
						peakIndex = index;
						PeakInfo newPeak = peaks[peakIndex];
						newPeak.time = timestamp;
						newPeak.value = value;
						newPeak.type = type;
						newPeak.consumed = false;
						return;
					}
					break;
				}
			}
		}

		++peakIndex;
		if (peakIndex >= peaks.length) {
			peakIndex -= peaks.length;
		}
		PeakInfo peak = peaks[peakIndex];
		peak.set(timestamp, type, value);
		peak.consumed = false;

		if (peak.type == PeakType.UP) {
			confirmPeaks();
		}
	}

	/**
	 * Two-state machine driven by the gap since the previous confirmed peak. While walking, a gap
	 * up to 2000 ms counts the step and a longer one drops to non-walking. While not walking, gaps
	 * up to 1200 ms build a chain, and the eighth peak switches to walking and reports all eight
	 * with a null peak; a longer gap starts a new chain of one. Example: from rest, peaks 600 ms
	 * apart report nothing for seven peaks, then steps 1 to 8 together.
	 */
	private void processPeak(PeakInfo peak) {
		if (walkingMode == WalkingMode.WALKING) {
			if (peak.time - lastStepTime > 2000) {
        // walking -> non walking
				consecutiveSteps = 1;
				walkingMode = WalkingMode.NON_WALKING;
				walkingSteps = 1;
			} else {
				// walking
				++stepCount;
				++walkingSteps;
				stepListener.onStep(peak, stepCount);
			}
		} else {
			if (peak.time - lastStepTime <= 1200) {
				// non-walking
				++consecutiveSteps;
				if (consecutiveSteps >= 8) {
          // non-walking -> walking
					walkingMode = WalkingMode.WALKING;
					for (int i = 0; i < consecutiveSteps; ++i) {
						++stepCount;
						if(stepListener != null) {
							stepListener.onStep(null, stepCount);
						}
					}
					walkingSteps = consecutiveSteps;
					consecutiveSteps = 0;
				}
			} else {
        // non-walking -> non-walking (next round)
				consecutiveSteps = 1;
				walkingSteps = 1;
			}
		}
		lastStepTime = peak.time;
	}
	
	/**
	 * Static, so shared by every instance; onSample sets lastValley at each valley and clears it
	 * after each accepted peak.
	 */
	static float lastValley = 0;
	static float lastPeak = 0;

	private void onPeakConfirmed(PeakInfo peak) {
		// Set on the first confirmed peak; reset leaves it as it is.
		peakSeen = true;
		processPeak(peak);
	}

	/**
	 * Walks pairs of stored peaks from just past lastCountedIndex up to, but not including, the
	 * newest slot, which can still be merged or replaced. Positions are unwrapped by adding the
	 * ring length, so lastCountedIndex 98 with peakIndex 2 starts with slots 99 and 0. In a pair
	 * of different kinds the up peak is confirmed and both are consumed; in a pair of the same
	 * kind only the earlier one is handled, and it is confirmed if it is up.
	 */
	private void confirmPeaks() {
		int lastIndex = peakIndex;
		if (lastCountedIndex > peakIndex) {
			lastIndex += peaks.length;
		}

		for (int i = lastCountedIndex + 2; i < lastIndex; ++i) {
			int index = i, prev = i - 1;
			if (index >= peaks.length) {
				index -= peaks.length;
			}
			if (prev >= peaks.length) {
				prev -= peaks.length;
			}
			PeakInfo peak = peaks[index], prevPeak = peaks[prev];
			if (peak.type != prevPeak.type) {
				if (peak.type == PeakType.UP) {
					onPeakConfirmed(peak);
				} else {
					onPeakConfirmed(prevPeak);
				}
				lastCountedIndex = index;
				++i;
			} else {
				if (prevPeak.type == PeakType.UP) {
					onPeakConfirmed(prevPeak);
				}
				lastCountedIndex = prev;
			}
		}
	}

  private SensorManager sensorManager;
  private Sensor sensor;
  private boolean registered;
  private MotionTracker motionTracker;
  private FoolHeartBeat heartBeat = FoolHeartBeat.getInstance();

	/**
	 * Needs PedometerService running, because the sensor service is taken from its instance.
	 */
	private void initSensor() {
    	sensorManager = (SensorManager)PedometerService.getInstance().getSystemService(Context.SENSOR_SERVICE);
    	sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	private void start() {
		initSensor();
        motionTracker = MotionTracker.getInstance();
        onResume();
	}

	@Override
	public void onStart() {
		start();
	}

	boolean peakSeen = false;
	
	/**
	 * x, y and z are not read here. A gap of over one second between samples in either direction,
	 * or a NaN value, clears all peak and walking state, stepCount included.
	 */
	public void onSample(long timestamp, float x, float y, float z, float value) {
		if (Math.abs(timestamp - lastSampleTime) > 1000 || Float.isNaN(value)) {
			reset();
		}
		lastSampleTime = timestamp;

		minMaxQueue.push(value, timestamp);
		// The reported peak is the queue's window item, which is four samples older than the
		// sample just pushed.
		PeakInfo.PeakType type = minMaxQueue.detectPeak();
		if (type == PeakType.NONE) {
			return;
		} 
		LocalMinMaxQueue.LocalMinMaxItem item = minMaxQueue.getCenterItem();
		
		// Every valley updates lastValley, even one within 0.005 of zero that is then dropped.
		if (type == PeakType.DOWN) {
			lastValley = item.value;
			if (item.value < 0.005 && item.value > -0.005) {
				return;
			}
		} else {
			// With SmartestParameter values while not walking, a peak of 0.02 after a valley of
			// -0.07 rises 0.09, above 0.08, and is kept even though it is under the 0.03
			// threshold.
			float threshold = (walkingMode == WalkingMode.NON_WALKING ? 
					PedometerEnv.getParameter().getNonWalkingStepDelta()
					: PedometerEnv.getParameter().getWalkingStepDelta());
			float delta = item.value - lastValley;
			// steps available condition: either peak value beyond threshold or current peak exceed last valley with delta value. 
			if (!((item.value >= PedometerEnv.getParameter().getPeakThreshold()) || (delta > threshold))) {
				return;
			}
			lastPeak = item.value;
			// Cleared so the next peak's rise is measured from a new valley, or from zero if none
			// comes first.
			lastValley = 0;
		}
		// The stored time is the center item's, so a peak carries the time it occurred, not the
		// arrival time of the newest sample.
		addPeak(item.value, item.timestamp, type);
	}

	public void setStepListener(StepListener listener) {
		this.stepListener = listener;
	}

	/**
	 * Stops sensor delivery and releases the wake lock; the heartbeat is fetched again if onStop
	 * has cleared it.
	 */
	@Override
	public void onPause() {
		unregisterSensor();
        if (heartBeat == null) {
            heartBeat = FoolHeartBeat.getInstance();
        }
        heartBeat.cancelRestart();
        heartBeat.run();
        PartialWakeLock.getInstance().release();
	}

	@Override
	public void onResume() {
		// Skipped while registered, so repeated calls do not acquire the wake lock again.
		if (!registered) {
            if (PedometerEnv.getInstance().isAvailable()) {
            	PartialWakeLock.getInstance().acquire(PedometerService.getInstance());
            }
            if (heartBeat == null) {
                heartBeat = FoolHeartBeat.getInstance();
            }
            heartBeat.cancelRestart();
            resume();
		}
	}

	@Override
	public void onStop() {
		// Clears sensorManager and heartBeat; later calls to onResume or the register helpers
		// fetch both again.
		if (sensorManager != null) {
			unregisterSensor();
			sensorManager = null;
		}
		if (heartBeat != null) {
			heartBeat.cancelRestart();
			heartBeat = null;
		}
		PartialWakeLock.getInstance().release();
		disableSensor();
	}

	/**
	 * Leaves lastValley, lastSampleTime, walkingSteps and peakSeen as they are.
	 */
	public void reset() {
		peakIndex = -1;
		lastCountedIndex = -1;
		mergeWindow = 200;
		walkingMode = WalkingMode.NON_WALKING;
		lastStepTime = 0;
		consecutiveSteps = 0;
		stepCount = 0;
		minMaxQueue.clear();
	}

	/**
	 * Unlike disableSensor, this clears registered even when no manager can be obtained.
	 */
	public void unregisterSensor() {
		if (sensorManager == null) {
            sensorManager = (SensorManager)PedometerService.getInstance().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(motionTracker);
        }
        registered = false;
	}

	public void resume() {
		registerSensor();
	}

	public void disableSensor() {
		if (sensorManager == null) {
            sensorManager = (SensorManager)PedometerService.getInstance().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(motionTracker);
            registered = false;
        }
	}

	/**
	 * Registers MotionTracker rather than this object, with a sampling period of 50000
	 * microseconds (about 20 samples per second); registered records whether that succeeded.
	 */
	public void registerSensor() {
		if (sensorManager == null) {
            sensorManager = (SensorManager)PedometerService.getInstance().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            registered = sensorManager.registerListener(motionTracker, sensor, 50000);
        }
	}
}
