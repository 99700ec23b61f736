/*
 * Parses one log entry from JSON into plain fields and maps its category and origin to enum
 * constants; nothing in this class stores the entry.
 */
package me.garsavio.diabetes.model;

import me.garsavio.diabetes.common.Utils;

import org.json.JSONObject;

public class LogRecordUnit {
    public int id;
    public LogCategory category;
    public String title;
    public String note;
    public String value;
    public String unit;
    public LogOrigin origin;
    public String time;

    /**
     * 日志活动记录分类
     * 
     */
    public enum LogCategory {

        all, glucose, medicine, pedometer, profile
    }

    /**
     * 日志活动来源
     * 
     */
    public enum LogOrigin {

        user, operator, device
    }
    
    public LogRecordUnit(JSONObject json) {
        parseFromJson(json);
    }
    
    public void parseFromJson(JSONObject json) {
        this.id = Utils.optIntOrDefault(json, "id");
        // valueOf requires an exact constant name such as glucose; any other string throws
        // IllegalArgumentException and aborts construction.
        this.category = LogCategory.valueOf(Utils.optStringOrNull(json, "category"));
        this.title = Utils.optStringOrNull(json, "title");
        this.note = Utils.optStringOrNull(json, "note");
        this.value = Utils.optStringOrNull(json, "value");
        this.unit = Utils.optStringOrNull(json, "unit");
        // The same rule applies here: origin must be user, operator or device.
        this.origin = LogOrigin.valueOf(Utils.optStringOrNull(json, "origin"));
        this.time = Utils.optStringOrNull(json, "time");
    }
}
