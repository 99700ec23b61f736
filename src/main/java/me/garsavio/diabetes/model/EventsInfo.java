/*
 * Holds one promotional event (title, link, image, date window and popup flag) and keeps it as a
 * JSON string in the basic-info preferences. Parsing server JSON saves it at once, and the
 * context-only constructor reads it back. The popup flag also has its own preference key: load
 * reads that key and disablePop sets it to 0. The saved JSON carries is_popup too, but load does
 * not read it from there. isValidPeriod decides whether now falls inside the event's dates.
 */
package me.garsavio.diabetes.model;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsInfo {
	public String title;
	public String url;
	String startTime;
	String endTime;
	public String image;
	
	public int isPopup;
 
	public EventsInfo(Context context){
		load(context);
	}
	public EventsInfo(Context context, JSONObject json) {
		parseFrom(context,json);
	}
	
	public static boolean isPopEnabled(Context context){
		// Counts as enabled (1) when nothing is stored.
		return ((Integer) PreferenceUtils
	                .getValue(context, Constants.getBasicInfoKey(), "event_is_pop", 1)) != 0;
	}
	
	public  static void clearContent(Context context){
		// After this, load returns early and leaves the text fields unset.
		PreferenceUtils.putValues(context, Constants.getBasicInfoKey(),
				"event_content","");
	}
	public  static void disablePop(Context context){
		PreferenceUtils.putValues(context, Constants.getBasicInfoKey(),
				"event_is_pop",0);
	}

	public void parseFrom(Context context,JSONObject jsonObject){
		title = jsonObject.optString("title");
        url = jsonObject.optString("url");
        startTime = jsonObject.optString("start_time");
        endTime = jsonObject.optString("end_time");
        image = jsonObject.optString("image");
        // An absent is_popup gives false, stored as 0.
        isPopup = jsonObject.optBoolean("is_popup")?1:0;
        
        save(context);
	}
	
	
	public boolean hasImage(){
		return !TextUtils.isEmpty(image);
	}

	
	/**
	 * 判断需要到期需要显示
	 */
	public boolean isValidPeriod(){
		// A missing start or end date means the event has no time limit.
		if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
	        return true;
		}
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = null;
		Date endDate = null;
		
		try {
			startDate = format.parse(startTime);
			endDate = format.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		// A date that failed to parse also counts as valid.
		if(startDate == null || endDate == null){
			return true;
		}
		
		Date currentDate = new Date();
		// Both bounds are inclusive, but the end date parses to the start of that day, so later
		// moments of the last day fall outside the window.
		if(startDate.getTime() <= currentDate
				.getTime() && endDate.getTime() >= currentDate
				.getTime()){
			return true;
		}
		
		return false;
	}
    
    public void load(Context context) {

        String content = (String) PreferenceUtils
                .getValue(context, Constants.getBasicInfoKey(),
                        "event_content", "");
        // Read from its own key rather than the JSON, and before the empty check, so the flag is
        // set even when no event is stored.
        isPopup = (Integer) PreferenceUtils
                .getValue(context, Constants.getBasicInfoKey(),
                        "event_is_pop", 1);

        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            title = jsonObject.optString("title");
            url = jsonObject.optString("url");
            image = jsonObject.optString("image");
            startTime = jsonObject.optString("start_time");
            endTime = jsonObject.optString("end_time");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void save(Context context) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("url", url);
            jsonObject.put("start_time", startTime);
            jsonObject.put("end_time", endTime);
            jsonObject.put("image", image);
            jsonObject.put("is_popup", isPopup);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Overwrites any previously stored event.
        PreferenceUtils.putValues(context, Constants.getBasicInfoKey(),
                "event_content",
                jsonObject.toString());
    }
}
