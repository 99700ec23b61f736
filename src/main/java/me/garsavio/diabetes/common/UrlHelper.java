/*
 * Builds request URLs for the server API. initParams collects device and app identifiers once into
 * the shared commonQuery string. absoluteUrl turns a relative path into a full URL on baseUrl and
 * can append that query. Most other methods return relative paths with their query parameters
 * already joined. Free text goes through encodeParam, and optional values are left out when they
 * hold -1, null or empty text. absoluteUrl needs initParams to have run first, because commonQuery
 * starts as null.
 */
package me.garsavio.diabetes.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlHelper {
	/**
	 * Set by initParams and read by absoluteUrl; it is null until initParams runs.
	 */
	public static String commonQuery;
	public static String channel;
	
	/**
	 * Reads a manifest meta-data value as text. A missing key and any exception during the lookup
	 * both give null, so callers only need to check for null.
	 */
	private static String getMetaData(Context context, String key) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		String value;
		
		try {
			ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object metaValue = ai.metaData.get(key);
			
			if (metaValue != null) {
				value = metaValue.toString();
			} else {
				value = null;
			}
		} catch (Exception e) {
			value = null;
		}
		return value;
	}
	
	/**
	 * initParams sends the result as the vendor parameter; it is "normal" when the entry is
	 * absent.
	 */
	public static String getChannel(Context context) {
		String channel = getMetaData(context, "UMENG_CHANNEL");
		return (channel != null) ? channel : "normal";
	}
	
	/**
	 * Percent-encodes in UTF-8 form style, so "a b&c" becomes "a+b%26c". A null value is treated
	 * as empty and yields "".
	 */
	public static String encodeParam(String str) {
		String result = "";
		if (str == null) {
			str = "";
		}
		try {
			result = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return result;
	}
	
	// Builds the device/app query string appended to every request.
	public static void initParams(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Identifiers come from the telephony, Wi-Fi and settings services. Each goes through
		// encodeParam, so a null one becomes an empty value.
		String imei = telephonyManager.getDeviceId();
		String uid = telephonyManager.getSubscriberId();
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		String mac = info.getMacAddress();
		String secureId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String version = Utils.getAppVersionName();
		long installId = Utils.getFirstInstallTime();

		channel = getChannel(context);
		// app is fixed at 60 and installId is written unencoded as a number. phoneType joins model
		// and manufacturer as model_by_manufacturer.
		commonQuery = String
				.format("app=%d&vendor=%s&platform=android&systemVer=%s&version=%s&imei=%s&device_id=%s&mac=%s&secureId=%s&installId=%d&phoneType=%s_by_%s",
						60,
						encodeParam(channel),
						encodeParam(Build.VERSION.RELEASE), 
						encodeParam(version),
						encodeParam(uid), 
						encodeParam(imei), 
						encodeParam(mac), 
						encodeParam(secureId), 
						installId,
						encodeParam(Build.MODEL),
						encodeParam(Build.MANUFACTURER));
	}
	
	/**
	 * The system property diabetes.server, when set, points both hosts at one server.
	 */
	public static String apiBaseUrl() {
		return System.getProperty("diabetes.server", "https://api.health-service.example");
	}

	/**
	 * Host that absoluteUrl puts in front of relative paths; apiBaseUrl serves only
	 * diabetesHistoryUrl.
	 */
	public static String baseUrl() {
		return System.getProperty("diabetes.server", "https://app.health-service.example");
	}
	
	/**
	 * Puts baseUrl in front of relative paths, adding a slash only when one is missing; a url
	 * starting with http is kept as given. For example, "accounts/login/" with appendCommonQuery
	 * becomes baseUrl + "/accounts/login/?" + commonQuery. "/actions/?category=x" instead gets "&"
	 * + commonQuery, because it already has a query.
	 */
	public static String absoluteUrl(String url, boolean appendCommonQuery) {
		String absURL = null;
		if (!url.startsWith("http")) {
			if (url.startsWith("/")) {
				absURL = baseUrl() + url;
			} else {
				absURL = baseUrl() + "/" + url;
			}
		} else {
			absURL = url;
		}

		if (appendCommonQuery) {
			if (absURL.contains("?"))
				absURL = absURL + "&" + commonQuery;
			else
				absURL = absURL + "?" + commonQuery;
		}

		return absURL;
	}
	
	public static String imageUrlEndpoint() {
		return "/client/patient/set_image_url/";
	}
	
	public static String uploadTokenUrl() {
		return "/files/upload_token/";
	}

	public static String initUrl() {
		return "/client/patient/init";
	}
	
	public static String newsDetailUrl(int newsId) {
		return "/webapp/news/" + newsId + "/detail/";
	}
	
	public static String newsFavorUrl(String newsId) {
		return "/healthnews/" + newsId + "/favor";
	}
	
	public static String startupAdUrl() {
		return "/advertisement/startup";
	}
	
	public static String resetCaptchaUrl(String cellphone) {
		return "/accounts/password/reset/captcha/?cellphone=" + cellphone;
	}
	
	public static String registerCaptchaUrl(String cellphone) {
		return "/accounts/register/captcha/?cellphone=" + cellphone;
	}
	
	public static String registerUrl() {
		return "/accounts/register";
	}
	
	public static String logoutUrl() {
		return "/accounts/logout/";
	}
	
	public static String registerVerifyUrl() {
		return "/accounts/register/verify/";
	}
	
	public static String passwordResetVerifyUrl() {
		return "/accounts/password/reset/verify/";
	}
	
	public static String passwordResetUrl() {
		return "/accounts/password/reset/";
	}
	
	public static String passwordUrl() {
		return "/accounts/password/";
	}
	
	public static String loginUrl() {
		return "/accounts/login/";
	}
	
	public static String addPedometerWeekRecordsUrl() {
		return "/client/patient/add_pedometer_week_records/";
	}
	
	public static String diabetesProgramUrl() {
		return "/client/patient/diabetes_program/";
	}
	

	/**
	 * The date is encoded, so a value with spaces or colons stays a single parameter.
	 */
	public static String glucoseOverviewUrl(String date) {
		return "/client/patient/get_glucose_overview/?time=" + encodeParam(date);
	}
	
	public static String pedometerOverviewUrl(String date) {
		return "/client/patient/get_pedometer_overview/?time=" + encodeParam(date);
	}
	
	/**
	 * pedometer_on is always sent as true or false. When themeIds is not null, its first two
	 * entries become theme_ids and sub_theme_ids, so the array needs at least two elements. For
	 * example, {"3","7"} with true gives ?pedometer_on=true&theme_ids=3&sub_theme_ids=7.
	 */
	public static String robotDialogueUrl(String[] themeIds, boolean pedometerOpened) {
		String url = "/robot/dialogue/?pedometer_on=" + pedometerOpened;
		if (themeIds != null) {
			url = url + "&theme_ids=" + encodeParam(themeIds[0])
			+ "&sub_theme_ids=" + encodeParam(themeIds[1]);
		}
		return url;
	}
	
	/**
	 * A null time gives the bare path; otherwise time is sent as the category parameter.
	 */
	public static String actionsUrl(String time) {
		if (time != null) {
			return "/actions/?category=" + time;
		} else {
			return "/actions/";
		}
	}
	
	/**
	 * Returns a full URL on apiBaseUrl; absoluteUrl keeps such a URL unchanged when it starts with
	 * http.
	 */
	public static String diabetesHistoryUrl() {
		return apiBaseUrl() + "/api/news/diabetes_history/";
	}
	
	public static String educationUrl() {
		return "/healthnews/education";
	}
	
	/**
	 * Same endpoint as educationUrl, limited to the first item.
	 */
	public static String educationFirstUrl() {
		return "/healthnews/education?start=0&limit=1";
	}
	
	public static String medicineOverviewUrl(String date) {
		return "/client/patient/get_medicine_overview/?time=" + encodeParam(date);
	}
	
	public static String glucoseDeviceStatusUrl() {
		return "/devices/yuwell/glucose/status/";
	}
	
	public static String glucoseDeviceBindUrl() {
		return "/devices/yuwell/glucose/bind/";
	}
	
	public static String glucoseRecordUrl(int id) {
		return "/client/patient/get_glucose_record/?id=" + id;
	}
	
	/**
	 * startTime is sent as the id parameter.
	 */
	public static String progressOverviewUrl(int startTime) {
		return "/client/patient/progress_overview/?id=" + startTime;
	}
	
	public static String medicineProgramsOverviewUrl() {
		return "/client/patient/get_medicine_programs_overview/";
	}
	
	/**
	 * point and glucose are always sent. time and note are added only when non-empty, and id only
	 * when recordId is not "-1", so recordId must not be null. For example, point 2, glucose 6.5f,
	 * empty time and note, and recordId "-1" give ?point=2&glucose=6.5.
	 */
	public static String addGlucoseRecordUrl(String glucoseTimeStr, int inspectOpt, float glucoseValue, String note, String recordId) {
		String requestUrl = "/client/patient/add_glucose_record?point=" + inspectOpt + "&glucose=" + glucoseValue;
		
		if (!TextUtils.isEmpty(glucoseTimeStr)) {
			requestUrl += "&time=" + encodeParam(glucoseTimeStr);
		}
		
		if (!TextUtils.isEmpty(note)) {
			requestUrl += "&note=" + encodeParam(note);
		}
		
		if (!recordId.equals("-1")) {
			requestUrl += "&id=" + encodeParam(recordId);
		}
		
		return requestUrl;
	}

	
	public static String deleteGlucoseRecordUrl() {
		return "/client/patient/delete_glucose_record/";
	}
	
	public static String addInspectionRecordUrl() {
		return "/client/patient/add_inspection_record/";
	}
	public static String deleteInspectionRecordUrl() {
		return "/client/patient/delete_inspection_record/";
	}
	
	public static String updateInspectionRecordUrl() {
		return "/client/patient/update_inspection_record/";
	}

	public static String inspectionRecordsUrl(int startTime, int count) {
		return "/client/patient/get_inspection_records/?start=" + startTime + "&limit=" + count;
	}
	
	public static String doctorAdvicesUrl(int start, int limit) {
		return "/client/patient/doctor/get_advices/?start=" + start + "&limit=" + limit;
	}
	
	public static String loginWithCaptchaUrl() {
		return "/accounts/login_with_captcha/";
	}
	
	public static String sendLoginSmsCaptchaUrl() {
		return "/accounts/send_login_sms_captcha/";
	}
	
	public static String applyFamilyDoctorUrl() {
		return "/client/patient/doctor/apply_family_doctor/";
	}
	
	public static String userProfileUrl() {
		return "/client/patient/get_user_profile/";
	}
	
	public static String setUseMedicineStatusUrl() {
		return "/client/patient/set_use_medicine_status/";
	}
	
	public static String userProfileUpdateUrl(int gender, int birth_year,
			int height, int weight, int diabetes, int chronic,
			String complication, String cod, String alias) {
		String baseUrl = "/client/patient/update_user_profile/?";

		if (gender != -1) {
			baseUrl += ("gender=" + (gender == 1 ? "m" : "f"));
		}

		if (birth_year != -1) {
			baseUrl += "&birth_year=" + birth_year;
		}

		if (height != -1) {
			baseUrl += "&height=" + height;
		}

		if (weight != -1) {
			baseUrl += "&weight=" + weight;
		}

		if (diabetes != -1) {
			baseUrl += ("&diabetes=" + (diabetes == 1 ? "I" : "II"));
		}

		if (chronic != -1) {
			baseUrl += "&chronic=" + chronic;
		}

		if (complication != null) {
			baseUrl += "&complication=" + encodeParam(complication);
		}

		if (cod != null) {
			baseUrl += "&cod=" + encodeParam(cod);
		}

		if (alias != null) {
			baseUrl += "&alias=" + encodeParam(alias);
		}

		return baseUrl;
	}
	
	public static String addMedicineRecordUrl(int useMedicineId, String time, int pointId) {
		return "/client/patient/add_medicine_record/?id=" + useMedicineId
				+ "&time=" + time + "&point=" + pointId;
	}
	
	public static String deleteMedicineProgramUrl(int medicine_id) {
		return "/client/patient/delete_medicine_program/?id=" + medicine_id;
	}
	
	/**
	 * The six text fields are always sent and encoded, with null sent as empty. medicine_id and id
	 * are added only when they are not -1. medicineIndication fills category, cycleId fills days
	 * and base_date fills points.
	 */
	public static String addMedicineProgramUrl(int medicineId,
			String medicineName, String medicineIndication, String dosage,
			String cycleId, String base_date, String note, int recordId) {
		String baseUrl = "/client/patient/add_medicine_program/?medicine_name="
				+ encodeParam(medicineName)
				+ "&category="
				+ encodeParam(medicineIndication)
				+ "&dosage="
				+ encodeParam(dosage)
				+ "&note="
				+ encodeParam(note)
				+ "&days="
				+ encodeParam(cycleId)
				+ "&points=" + encodeParam(base_date);
		if (medicineId != -1) {
			baseUrl = baseUrl + "&medicine_id=" + medicineId;
		}
		if (recordId != -1) {
			baseUrl = baseUrl + "&id=" + recordId;
		}
		return baseUrl;
	}
	
	/**
	 * PushReceiver.uploadPushInfo posts to this path.
	 */
	public static String setPushInfoUrl() {
		return "/push_service/set_push_info/";
	}
	
	public static String wholeProfileProgressUrl() {
		return "/client/patient/get_whole_profile_complete_progress/";
	}
	
	public static String clientOpenRequestUrl() {
		return "/client/client_open_request/";
	}
	
	public static String medicineListUrl() {
		return "/data/get_medicine_list/";
	}
	
	public static String programsUrl() {
		return "/client/patient/get_programs/";
	}
	
	public static String feedbackUrl() {
		return "/accounts/feedback/";
	}
	
	public static String myDoctorStatusUrl() {
		return "/client/patient/doctor/my_doctor_status/";
	}

	
}
