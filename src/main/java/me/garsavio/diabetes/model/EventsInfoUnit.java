/*
 * Holds an in-app event read from the basic-info preferences, where its JSON text is stored under
 * event_content, along with a pop flag. The constructor loads everything at once. isInEventPeriod
 * then checks the current time against the start and end dates, and resetPopFlag writes 0 to the
 * stored flag.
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

public class EventsInfoUnit {
    public String title;
    public String url;
    public String image;
    String startTime;
    String endTime;
    public int isPop;

    public EventsInfoUnit(Context context) {
        loadFromPrefs(context);
    }

    public static void resetPopFlag(Context context) {
        PreferenceUtils.putValues(context, Constants.getBasicInfoKey(),
                new Object[]{"event_is_pop", 0});
    }

    public void loadFromPrefs(Context context) {
        String eventInfoStr = (String) PreferenceUtils.getValue(context,
                Constants.getBasicInfoKey(), "event_content", "");
        // isPop defaults to 1 when nothing is stored and reads 0 after resetPopFlag.
        isPop= (Integer) PreferenceUtils.getValue(context,
                Constants.getBasicInfoKey(), "event_is_pop", 1);
        if (!TextUtils.isEmpty(eventInfoStr)) {
            JSONObject eventInfoJson;
            try {
                // On malformed JSON the text fields stay null, which hasImage and isInEventPeriod
                // treat as empty.
                eventInfoJson = new JSONObject(eventInfoStr);
                title=eventInfoJson.optString("title");
                url=eventInfoJson.optString("url");
                image=eventInfoJson.optString("image");
                startTime=eventInfoJson.optString("start_time");
                endTime=eventInfoJson.optString("end_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasImage(){
        return !TextUtils.isEmpty(image);
    }

    /**
     * Missing or unparsable dates count as in period. Dates parse to local midnight, so the end
     * day itself is excluded: any moment after 00:00 on the end_time day returns false.
     */
    public boolean isInEventPeriod() {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return true;
        }
        Date startTimeDate = null;
        Date endTimeDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startTimeDate = sdf.parse(startTime);
            endTimeDate = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startTimeDate != null && endTimeDate != null) {
            Date currentDate = new Date();
            long currentDateTime = currentDate.getTime();
            return startTimeDate.getTime() <= currentDateTime && endTimeDate.getTime() >= currentDateTime;
        } else {
            return true;
        }
    }
}
