/*
 * Reports named analytics events through MobclickAgent, with one static method per event. Each
 * method passes the given context and a fixed event id to onEvent. The methods keep no state and
 * can be called in any order. The events fall into taps, tab switches, detail views and
 * completions, and each success event is the counterpart of a matching click event.
 */
package me.garsavio.diabetes.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengManager {
	
	/**
	 * Event ids are literal strings, so changing one records under a new id instead of adding to
	 * the old count.
	 */
	public static void offlineApplyClick(Context context) {
		MobclickAgent.onEvent(context, "click_offline_apply");
	}
	
	public static void onlineApplyClick(Context context) {
        MobclickAgent.onEvent(context, "click_online_apply");
    }
	
	public static void doctorBannerClick(Context context) {
        MobclickAgent.onEvent(context, "click_doctor_banner");
    }
	
	public static void glucoseStandardClick(Context context) {
        MobclickAgent.onEvent(context, "click_glucose_standard");
    }
	
	public static void takeMedicineClick(Context context) {
        MobclickAgent.onEvent(context, "click_take_medicine");
    }
	
	public static void notTakeMedicineClick(Context context) {
        MobclickAgent.onEvent(context, "click_not_take_medicine");
    }
	
	/**
	 * add_hemoglobin_success is the completion counterpart of the click_hemoglobin event below.
	 */
	public static void addHemoglobinSuccess(Context context) {
        MobclickAgent.onEvent(context, "add_hemoglobin_success");
    }
	
	public static void hemoglobinClick(Context context) {
        MobclickAgent.onEvent(context, "click_hemoglobin");
    }
	
	public static void basicInfoClick(Context context) {
        MobclickAgent.onEvent(context, "click_basic_info");
    }
	
	public static void healthRecordClick(Context context) {
        MobclickAgent.onEvent(context, "click_health_record");
    }
	
	public static void specialDoctorClick(Context context) {
        MobclickAgent.onEvent(context, "click_special_doctor");
    }
	
	public static void medicineUsedClick(Context context) {
        MobclickAgent.onEvent(context, "click_medicine_used");
    }
	
	public static void manageMedicineClick(Context context) {
        MobclickAgent.onEvent(context, "click_manage_medicine");
    }
	
	public static void changeDateClick(Context context) {
        MobclickAgent.onEvent(context, "click_change_date");
    }
	
	public static void healthTipClick(Context context) {
        MobclickAgent.onEvent(context, "click_health_tip");
    }
	
	public static void myDoctorClick(Context context) {
        MobclickAgent.onEvent(context, "click_my_doctor");
    }
	
	public static void addMedicineClick(Context context) {
        MobclickAgent.onEvent(context, "click_add_medicine");
    }
	
	/**
	 * Completion event that pairs with click_add_medicine above.
	 */
	public static void addMedicineSuccess(Context context) {
        MobclickAgent.onEvent(context, "add_medicine_success");
    }
	
	/**
	 * Tab events follow the click_..._tab pattern, so they stay separate from click_my_doctor sent
	 * by myDoctorClick.
	 */
	public static void myDoctorTabClick(Context context) {
        MobclickAgent.onEvent(context, "click_my_doctor_tab");
    }
	
	public static void myPlanTabClick(Context context) {
        MobclickAgent.onEvent(context, "click_my_plan_tab");
    }
	
	public static void settingTabClick(Context context) {
        MobclickAgent.onEvent(context, "click_setting_tab");
    }
	
	/**
	 * The see_ events count detail views rather than taps.
	 */
	public static void seePlanDetail(Context context) {
        MobclickAgent.onEvent(context, "see_plan_detail");
    }
	
	public static void seeHealthTipDetail(Context context) {
        MobclickAgent.onEvent(context, "see_health_tip_detail");
    }
	
	public static void glucoseTabClick(Context context) {
        MobclickAgent.onEvent(context, "click_glucose_tab");
    }
	
	/**
	 * Pairs with click_input_glucose, which inputGlucoseClick sends just below.
	 */
	public static void inputGlucoseSuccess(Context context) {
        MobclickAgent.onEvent(context, "input_glucose_success");
    }
	
	public static void inputGlucoseClick(Context context) {
        MobclickAgent.onEvent(context, "click_input_glucose");
    }
	
	public static void customizeMedicineClick(Context context) {
        MobclickAgent.onEvent(context, "click_customize_medicine");
    }
	
	/**
	 * Not-pass events exist for both online and offline, matching the two apply clicks at the top.
	 */
	public static void onlineNotPassClick(Context context) {
        MobclickAgent.onEvent(context, "click_online_not_pass");
    }
	
	public static void offlineNotPassClick(Context context) {
        MobclickAgent.onEvent(context, "click_offline_not_pass");
    }

	/**
	 * click_commit_apply is separate from the online and offline apply clicks, so each step has
	 * its own count.
	 */
	public static void commitApplyClick(Context context) {
        MobclickAgent.onEvent(context, "click_commit_apply");
    }
	
}
