/*
 * Stateless helpers used across the app: dp conversion, JSON reads with fallback values, number
 * and date formatting, step-based distance and calorie estimates, intent and notification
 * building, input checks, and device and package queries. Methods that reach
 * DiabetesApp.getInstance() need the application object to exist first.
 */
package me.garsavio.diabetes.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.garsavio.diabetes.R;

import org.json.JSONObject;

/**
 * Static helpers. The ones without a Context reach the app through DiabetesApp.getInstance().
 */
public class Utils {

	public static float dipToPx(Context context, float dp) {
		// Scales by display density, e.g. 70 dp on a density 3.0 screen gives 210.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** Null when the key is missing or JSON null. */
	public static String optStringOrNull(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	/** -1 when the key is missing or not a number. */
	public static int optIntOrDefault(JSONObject json, String key) {
		return json.optInt(key, -1);
	}

	public static double optDoubleOrDefault(JSONObject json, String key) {
		// Gives -1 when the key is missing or not a number, like optIntOrDefault.
		return json.optDouble(key, -1);
	}

	/** -1 when the key is missing or JSON null. */
	public static int getInt(JSONObject json, String key) {
		return json.isNull(key) ? -1 : json.optInt(key, -1);
	}

	/** "" when the key is missing or JSON null. */
	public static String getString(JSONObject json, String key) {
		return json.isNull(key) ? "" : json.optString(key);
	}

	/**
	 * "3/8" gives 37, "45%" or "45" gives 45, an empty or unreadable text 0.
	 */
	public static int parsePercent(String text) {
		try {
			text = text.trim();
			int slash = text.indexOf('/');
			if (slash != -1) {
				float total = Float.parseFloat(text.substring(slash + 1).trim());
				// "3/8" gives 100 * 3 / 8 = 37.5, cut to 37. A zero denominator returns 0 instead
				// of dividing.
				return total == 0 ? 0 : (int) (100 * Float.parseFloat(text.substring(0, slash).trim()) / total);
			}
			// One trailing % is removed. Fractions are truncated, so "45.9" gives 45.
			return (int) Float.parseFloat(text.endsWith("%") ? text.substring(0, text.length() - 1) : text);
		} catch (RuntimeException e) {
			// A number parseFloat cannot read ends here, and so does a null text, since trim
			// throws on it.
			return 0;
		}
	}

	/** Comma join; a null entry becomes "". */
	public static String joinStrings(String[] items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(items[i] == null ? "" : items[i]);
		}
		return sb.toString();
	}

	/** month is 1-12; gives "yyyy-MM-dd". */
	public static String formatDateParts(int year, int month, int day) {
		// Pads with zeros: month 3 and day 5 become 03 and 05.
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	public static String formatDate(Calendar calendar) {
		// The default locale and time zone are used.
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	public static String formatTimestamp(String pattern, long millis) {
		return new SimpleDateFormat(pattern).format(millis);
	}

	/** 12.5 gives "12.5", 12.0 gives "12". */
	public static String formatDecimal(double value) {
		return new DecimalFormat("0.#").format(value);
	}

	/**
	 * [0] distance in km ("%.1f"), [1] kcal, with the formulas PedometerRecordView uses. An unknown
	 * height or weight (-1) falls back to the same defaults.
	 */
	public static String[] calculateEnergyValues(long steps, int height, int gender, int weight) {
		// With a known height, each step is 0.413 (gender 0) or 0.415 times the height in metres:
		// height 170, gender 1 and 1000 steps give 0.415 * 1.7 * 1000 = 705.5 m. An unknown height
		// uses 0.5263 m per step.
		float distance = height == -1 ? steps * 0.5263f : (gender == 0 ? 0.413f : 0.415f) * (height / 100f) * steps;
		// Distance never falls below 0.3 m per step. For example, height 50 with gender 1 would
		// give 0.2075 m per step and is raised to 0.3.
		distance = Math.max(distance, 0.3f * steps);
		if (weight == -1) {
			// These defaults are filled in after distance is computed, so they change only the
			// kcal value.
			weight = gender == 0 ? 60 : 70;
		}
		if (height == -1) {
			height = gender == 0 ? 160 : 170;
		}
		// Weight 70, height 170, 1000 steps and gender 1 give about 39.6, which the int cast cuts
		// to 39. Gender 0 multiplies by 0.85.
		double kcal = 3.330416666666667e-06 * weight * steps * height * (gender == 0 ? 0.85 : 1);
		// Distance is in metres until divided here: 705.5 m shows as "0.7". %.1f follows the
		// default locale, so the decimal mark may be a comma.
		return new String[] {String.format("%.1f", distance / 1000f), String.valueOf((int) kcal)};
	}

	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Width first, then height, both in pixels.
		return new int[] {dm.widthPixels, dm.heightPixels};
	}

	/**
	 * keyValues alternate extra name and value; each value keeps its own type.
	 */
	public static Intent createIntentWithExtras(Context context, Class cls, Object... keyValues) {
		Intent intent = new Intent(context, cls);
		// The i + 1 bound drops a trailing key that has no value. Keys must be Strings, or the
		// cast below throws.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			String key = (String) keyValues[i];
			Object value = keyValues[i + 1];
			if (value instanceof Integer) {
				intent.putExtra(key, (Integer) value);
			} else if (value instanceof Boolean) {
				intent.putExtra(key, (Boolean) value);
			} else if (value instanceof Long) {
				intent.putExtra(key, (Long) value);
			} else if (value instanceof Float) {
				intent.putExtra(key, (Float) value);
			} else if (value instanceof Double) {
				intent.putExtra(key, (Double) value);
			} else if (value instanceof String) {
				intent.putExtra(key, (String) value);
			} else {
				// Any other value type must be Serializable, or the cast throws
				// ClassCastException.
				intent.putExtra(key, (Serializable) value);
			}
		}
		return intent;
	}

	/** Posts (or replaces) notification id; a tap opens target and clears it. */
	public static void showOngoingNotification(Context context, int id, Intent target, CharSequence text) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// From API 26 a notification needs a channel; every notification here uses the same
		// channel id.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel("diabetes", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("diabetes");
		}
		// The notification id doubles as the PendingIntent request code, so each id keeps its own
		// intent. On a repost, FLAG_UPDATE_CURRENT replaces its extras.
		PendingIntent pi = PendingIntent.getActivity(context, id, target, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(context.getString(R.string.app_name))
				.setContentText(text).setContentIntent(pi).setOngoing(true).setAutoCancel(true);
		nm.notify(id, builder.build());
	}

	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	/**
	 * Form of /push_service/set_push_info/: the push client id and status 1 (receive) or 0 (stop).
	 */
	public static Map<String, String> buildRequestParams(Context context, int status) {
		Map<String, String> params = new HashMap<String, String>();
		String clientId = PushManager.getInstance().getClientid(context);
		// When getClientid returns null, an empty client_id is sent.
		params.put("client_id", clientId == null ? "" : clientId);
		params.put("status", String.valueOf(status));
		return params;
	}

	/** Qiniu image view: the image scaled and cropped to width x height dp. */
	public static String buildQiniuThumbnailUrl(Context context, String url, int width, int height) {
		// Appends with & when the url already has a query. Sizes become pixels, e.g. 50 dp at
		// density 2 gives w/100.
		return url + (url.contains("?") ? "&" : "?") + "imageView2/1/w/" + (int) dipToPx(context, width)
				+ "/h/" + (int) dipToPx(context, height);
	}

	public static void saveBitmap(String path, Bitmap bitmap) {
		File file = new File(path);
		// Missing folders on the path are created before writing.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Always JPEG at quality 90, whatever the file's extension. An IOException is only
			// printed, and the caller is not told.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 11 digits starting with 1. */
	public static boolean isPhoneNumber(String text) {
		// matches needs the whole string to fit, so it is exactly "1" followed by 10 digits.
		return text != null && text.matches("1\\d{10}");
	}

	/** 6 to 20 characters, no spaces. */
	public static boolean isValidPassword(String text) {
		// Any whitespace, tabs and newlines included, makes the text invalid.
		return text != null && text.matches("\\S{6,20}");
	}

	/**
	 * True when a char is outside the XML 1.0 range; the halves of an emoji's surrogate pair are.
	 */
	public static boolean containsInvalidXmlChar(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Works on single UTF-16 chars: the surrogate range 0xD800-0xDFFF falls in the gap,
			// and so do 0xFFFE and 0xFFFF.
			if (!(c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD))) {
				return true;
			}
		}
		return false;
	}

	public static void hideSoftKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// When no view has focus, the keyboard is left as it is.
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** The file path of an album pick's uri. */
	public static String getPathFromIntent(Activity activity, Intent data) {
		Uri uri = data.getData();
		// A file uri is its own path; a null uri gives null.
		if (uri == null || "file".equals(uri.getScheme())) {
			return uri == null ? null : uri.getPath();
		}
		// Any other uri is queried for MediaStore's DATA column. When the query returns no cursor,
		// the uri's own path is returned.
		Cursor cursor = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			// An empty query result gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) DiabetesApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when connected, not while still connecting; false when there is no active
		// network.
		return info != null && info.isConnected();
	}

	/** The device has a step counter sensor. */
	public static boolean isPedometerAvailable() {
		return DiabetesApp.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
	}

	/** The app may draw over other apps (always before Android 6). */
	public static boolean canShowOverlay(Context context) {
		return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
	}

	public static String getAppVersionName() {
		PackageInfo info = getPackageInfo();
		// Gives an empty name when the package lookup fails.
		return info == null ? "" : info.versionName;
	}

	public static long getFirstInstallTime() {
		PackageInfo info = getPackageInfo();
		// Gives 0 when the package lookup fails.
		return info == null ? 0 : info.firstInstallTime;
	}

	private static PackageInfo getPackageInfo() {
		Context app = DiabetesApp.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
