/*
 * Keeps the daily step records: one file per date in a steps directory on external storage, each
 * holding a total and 49 half-hour running totals, with today's record held in memory by this
 * singleton. Step sources credit steps through recordSteps or incrementCurrent, and both go
 * through updateSteps. updateSteps moves to the current half-hour slot, saves when over five
 * seconds have passed since the last save, switches to a new day's file once the clock leaves the
 * loaded day, and asks for an upload of recent days. Uploads run at most once per hour of sampled
 * time, except on a day change. File errors are swallowed, so an unreadable record reads as empty.
 */
package me.garsavio.diabetes.pedometer.data;

import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.network.SimpleOperation;
import me.garsavio.base.network.WebScheduler;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;

public class RecordManager {

	private static RecordManager instance;
	
	/**
	 * Same value as currentSlot; both are set only by updateSlot, and this one indexes
	 * todayData.steps.
	 */
	private int slotIndex = 0;

	/** The half-hour slot of now, 0 to 47; the step page and the assistant chart read it. */
	public int currentSlot;
	
	private String yesterdayDate, currentDate;

	public String getYesterdayDate() {
		return yesterdayDate;
	}

	private DailyData todayData;

	/**
	 * Midnight of the loaded day and 24 hours later; updateSteps treats any time outside [start,
	 * end) as a day change, including a clock moved backwards.
	 */
	private long dayStartMillis, dayEndMillis;

	/**
	 * Sample time recorded by the last successful upload; upload compares it with lastSampleTime.
	 */
	long lastUploadTime;
	
	/**
	 * Time of the last save made by updateSteps, not of the last step.
	 */
	long lastSampleTime;
	
	/**
	 * Count of the current slot at the last save, compared in updateSteps.
	 */
	private int lastSteps;

	// Step-counter total at its last reading (-1 before the first), and the steps credited since.
	private int lastTotal = -1, stepsSinceTotal;

	public static RecordManager getInstance() {
		return instance == null ? instance = new RecordManager() : instance;
	}

	private boolean dirReady;
	
	private File stepsDir;
	
	private String todayDate;

	/**
	 * The directory is prepared first, because updateDate loads the file for the current date from
	 * it.
	 */
	private RecordManager() {
		ensureDir();
		updateDate(Calendar.getInstance());
	}
	
	/**
	 * The full content goes to a separate backup file, which is then renamed onto the date's file,
	 * so the date file is replaced whole instead of being rewritten in place.
	 */
	private void writeWithBackup(String filename, String data) {
		File backup = getBackupFile();
		writeFile(backup, data);
		backup.renameTo(getFile(filename));
	}

	/**
	 * A plain file sitting at the directory's path is deleted and replaced by a directory;
	 * dirReady is set only when one of these two branches runs.
	 */
	private void ensureDir() {
		stepsDir = getStepsDir();
		if (!stepsDir.exists()) {
			dirReady = stepsDir.mkdirs();
		} else if (!stepsDir.isDirectory()) {
			stepsDir.delete();
			dirReady = stepsDir.mkdir();
		}
	}

	private File getDir() {
		if (stepsDir == null) {
			ensureDir();
		}
		return stepsDir;
	}

	/**
	 * Lies outside the steps directory, so it never appears in the date file list.
	 */
	private File getBackupFile() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/.cydiabetes/.backup");
	}

	/**
	 * A null or empty name gives null, and readFile and writeFile then do nothing.
	 */
	public File getFile(String filename) {
		return TextUtils.isEmpty(filename) ? null : new File(getDir(), filename);
	}

	/**
	 * Reads the whole file in one read sized by available(); a missing file or an I/O error
	 * returns an empty string.
	 */
	public String readFile(File file) {
		String result = "";
		if (file != null && file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				result = new String(buffer, "UTF-8");
			} catch (IOException e) {
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Turns "total,slot0,..." back into a DailyData. Empty input stands for a day with no file: it
	 * writes an all-zero record for the date and rereads the directory listing, so loading any
	 * missing date creates its file. An unparsable total gives total 0 with all-zero slots.
	 */
	public DailyData parseDailyData(String date, String data) {
		DailyData dailyData = new DailyData();
		dailyData.date = date;
		
		if (TextUtils.isEmpty(data)) {
			saveData(dailyData);
			loadFileList();
			return dailyData;
		}
		
		String[] elements = data.split(",");
		if (elements.length != 0) {
			// total step
			try {
				dailyData.total = Long.parseLong(elements[0]);
			} catch (Exception e) {
				dailyData.total = 0;
				return dailyData;
			}
			
			// valid step size
			if (elements.length > 1) {
				for (int i = 1; i < elements.length; ++i) {
					dailyData.steps[i - 1] = Integer.valueOf(elements[i]);
				}

				// Copies the last parsed slot into the slot after it and shifts the zero tail
				// right by one; "120,5,9" gives slots 5, 9, 9, 0, and so on. A full record of 50
				// elements, as saveData writes, copies nothing.
				System.arraycopy(dailyData.steps, elements.length - 1 - 1, dailyData.steps, elements.length - 1,
						49 - (elements.length - 1));

			}
		}
		
		return dailyData;
	}

	/**
	 * Empty data deletes the file instead of writing it; write errors are swallowed.
	 */
	public void writeFile(File file, String data) {
		if (file != null) {
			if (TextUtils.isEmpty(data)) {
				if (file.exists()) {
					file.delete();
				}
			} else {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					fos.write(data.getBytes());
				} catch (IOException e) {
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
	}

	/**
	 * The slot and currentDate are read before the calendar is moved to midnight, and the caller's
	 * calendar is left at yesterday's midnight. The method ends by replacing todayData with the
	 * file for currentDate, so unsaved changes to the old day must be saved first, as updateSteps
	 * does.
	 */
	public void updateDate(Calendar calendar) {
		currentDate = Utils.formatDate(calendar);
		updateSlot(calendar);
		
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		dayStartMillis = calendar.getTimeInMillis();
		dayEndMillis = calendar.getTimeInMillis() + 1000 * 60 * 60 * 24;
		
		todayDate = Utils.formatDate(calendar);
		
		calendar.add(Calendar.DATE, -1);
		yesterdayDate = Utils.formatDate(calendar);
		
		todayData = loadData(currentDate);
		fileIndex = indexOfFile(currentDate);
	}
	
	/**
	 * Writes 50 comma-separated values, the total field followed by the 49 slots, which is the
	 * layout parseDailyData and loadLastValue read.
	 */
	public void saveData(DailyData data) {
		String result = String.valueOf(data.total);
		for(int i : data.steps) {
			result += "," + i;
		}
		writeWithBackup(data.date, result);
	}
	
	/**
	 * Sends the records of the last days (buildRecentJson) to the server as form field "data".
	 */
	public void upload(boolean todayChanged, int days) {
		// Unless the day changed, this returns while less than an hour has passed from the last
		// upload (lastUploadTime) to the last sample (lastSampleTime). A successful upload copies
		// lastSampleTime into lastUploadTime; an error leaves it as it was.
		if (!todayChanged && lastSampleTime - lastUploadTime < 1000 * 3600) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data", buildRecentJson(days));
		SimpleOperation op = new SimpleOperation(UrlHelper.addPedometerWeekRecordsUrl(), params, new OperationCallback() {
			
			@Override
			public void handleError(VolleyError error) {
			}

			@Override
			public void handleJsonObject(JSONObject res) {
				onUploaded(res);
			}

			public void onUploaded(JSONObject res) {
				lastUploadTime = lastSampleTime;
			}
		});
		WebScheduler.getInstance().addRequest(op);
	}
	
	/**
	 * current steps
	 */
	public int getCurrentSteps() {
		// Running total up to the current half-hour, not the count within that half-hour.
		return todayData.steps[slotIndex];
	}

	/**
	 * last value
	 * 
	 * @param date_string
	 */
	public int loadLastValue(String date_string) {
		// For a full record the last element is slot 48, the day's running total; a missing or
		// empty file gives 0.
		String data = readFile(getFile(date_string));		
		if (!TextUtils.isEmpty(data)) {
			String[] elements = data.split(",");
			if (elements.length != 0) {
				return Integer.valueOf(elements[elements.length - 1]);
			}
		}
		return 0;
	}

	public void updateSlot(Calendar instance) {
		// At 13:45 this gives 13 * 2 + 45 / 30 = 27; values run from 0 to 47, so slot 48 is only
		// raised through addStep's propagation.
		currentSlot = slotIndex = instance.get(Calendar.HOUR_OF_DAY) * 2 + instance.get(Calendar.MINUTE) / 30;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public DailyData loadData(String date) {
		String data = readFile(getFile(date));
		return parseDailyData(date, data);
	}

	/**
	 * Searches the sorted list from its end; an unknown date returns 0, the same as the first
	 * file.
	 */
	public int indexOfFile(String date) {
		String[] filenames = getFileList();
		for (int i = filenames.length - 1; i >= 0; --i) {
			if (date.equals(filenames[i])) {
				return i;
			}
		}
		return 0;
	}

	public synchronized void updateSteps(int days) {
		Calendar instance = Calendar.getInstance();
		long currentAt = instance.getTimeInMillis();
		
		updateSlot(instance);
		
		
		// Any time outside the loaded day, forwards or backwards, counts as a day change.
		boolean todayChanged = !(currentAt >= dayStartMillis && currentAt < dayEndMillis);
		// Saves are spaced by more than five seconds unless the slot count has fallen more than 20
		// below lastSteps.
		boolean changedWithUpdate = currentAt - lastSampleTime > 1000 * 5 || lastSteps - todayData.steps[slotIndex] > 20;
		
		// Runs before updateDate, so on a day change buildRecentJson still sends the finished day
		// from memory as its first record.
		upload(todayChanged, days);
		if (todayChanged || changedWithUpdate) {
			// Saved before updateDate replaces todayData, so the old day's last steps land in its
			// own file.
			saveData(todayData);
			
			if (todayChanged) {
				updateDate(instance);
			} 
			lastSteps = todayData.steps[slotIndex];
			lastSampleTime = currentAt;
		}
	}
	
	public synchronized void incrementCurrent() {
		// Done first, so a day change loads the new day before the step is added to it.
		updateSteps(1);
		todayData.addStep(slotIndex);
		stepsSinceTotal++;
	}

	/**
	 * Credits the step counter's progress since its last reading, less the steps the step detector
	 * or the accelerometer credited meanwhile, so each step counts once. The first reading, and one
	 * below the last (a reboot), only set the base.
	 */
	public synchronized void recordSteps(int total) {
		// Example: lastTotal 1000, total 1012 and 5 steps credited meanwhile give 7; a negative
		// result adds nothing.
		int steps = lastTotal < 0 || total < lastTotal ? 0 : total - lastTotal - stepsSinceTotal;
		lastTotal = total;
		for (int i = 0; i < steps; i++) {
			incrementCurrent();
		}
		// Reset after the loop, because each incrementCurrent in it has raised the counter as
		// well.
		stepsSinceTotal = 0;
	}

	public String getTodayDate() {
		return todayDate;
	}

	public DailyData getTodayData() {
		return todayData;
	}

	/**
	 * JSON array of the records of the last days, today first: {"time": date, "step": total, "slots":
	 * the 49 half-hour running totals}. Today comes from memory, earlier days from their files.
	 */
	public static String buildRecentJson(int days) {
		RecordManager manager = getInstance();
		JSONArray records = new JSONArray();
		Calendar calendar = Calendar.getInstance();
		// Starts at the loaded day's midnight rather than now, then steps back one day per record.
		calendar.setTimeInMillis(manager.dayStartMillis);
		for (int i = 0; i < days; ++i, calendar.add(Calendar.DATE, -1)) {
			String date = Utils.formatDate(calendar);
			// Earlier days go through loadData, which writes an all-zero file for any date that
			// has none.
			DailyData data = i == 0 ? manager.todayData : manager.loadData(date);
			try {
				// Arrays.toString yields "[a, b, ...]", which JSONArray parses back into numbers;
				// a JSONException drops only that day's record.
				records.put(new JSONObject().put("time", date).put("step", data.getTotal())
						.put("slots", new JSONArray(Arrays.toString(data.steps))));
			} catch (JSONException e) {
			}
		}
		return records.toString();
	}

	public int getSlotIndex() {
		return slotIndex;
	}

	private String[] fileList;

	private int fileIndex;
	
	/**
	 * Sorted by name; a null result from File.list becomes an empty array.
	 */
	public void loadFileList() {
		fileList = getDir().list();
		if(fileList == null) {
			fileList = new String[] {};
		}
		Arrays.sort(fileList);
	}
	
	/**
	 * Loaded once and cached; parseDailyData refreshes it when it creates a file.
	 */
	public String[] getFileList() {
		if (fileList == null) {
			loadFileList();
		}
		return fileList;
	}
	
	public File getStepsDir() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/.cydiabetes/steps/");
	}
}
