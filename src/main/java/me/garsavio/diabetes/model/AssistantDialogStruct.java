/*
 * Models one node of an assistant conversation: who speaks, how the content is shown, what tapping
 * it triggers, a JSON content payload and nested child nodes. Nodes are built either locally from
 * a plain text value or recursively from server JSON.
 */
package me.garsavio.diabetes.model;

import java.util.ArrayList;

import me.garsavio.diabetes.common.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能管家对话结构体。
 */
public class AssistantDialogStruct {

    public static enum Role {
        ROBOT,
        USER
    }

    public static enum Type {
        TEXT,
        ARTICLE,
        PEDOMETER_TODAY,
        PEDOMETER_COMPARISON,
        PEDOMETER_WEEKLY,
        PICTURE
    }

    public static enum Action {
        INTERFLOW,
        MODIFY_MEDICINE_PROGRAM,
        MODIFY_EXERCISE_GOAL,
        RECORD_GLUCOSE,
        REFRESH,
        MODIFY_AGE,
        MODIFY_DIABETES_TYPE,
        MODIFY_COD,
        MODIFY_DIABETES_FREQ,
        MODIFY_DIABETES_RANGE,
        MODIFY_SEX,
        MODIFY_HEIGHT,
        MODIFY_WEIGHT,
        SETTING_AUTORUN,
    }

    /**
     * These defaults stay in effect for nodes made by the local constructors, which never set
     * type.
     */
    public Role role = Role.ROBOT;

    public Type type = Type.TEXT;

    public Action action = Action.INTERFLOW;

    public JSONObject content;

    public ArrayList<AssistantDialogStruct> subDialogues = new ArrayList<AssistantDialogStruct>();

    /**
     * Reads the "value" key of content, which is where the local constructors store their text.
     */
    public String getValue() {
        return Utils.optStringOrNull(content, "value");
    }

    public AssistantDialogStruct() {
    }

    public AssistantDialogStruct(String value) {
        try {
            content = new JSONObject().put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null action keeps INTERFLOW, while role is copied as given.
     */
    public AssistantDialogStruct(String value, Role role, Action action) {
        try {
            content = new JSONObject().put("value", value);
            this.role = role;
            if (action != null) {
                this.action = action;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The role, type and action strings must match constant names exactly, because Enum.valueOf
     * rejects any other name, and each child in subDialogues is parsed by this same constructor.
     */
    public AssistantDialogStruct(JSONObject json) {
        role = Role.valueOf(json.optString("role"));
        type = Type.valueOf(json.optString("type"));
        action = Action.valueOf(json.optString("action"));

        content = json.optJSONObject("content");

        JSONArray subs = json.optJSONArray("subDialogues");
        for (int i = 0; i < subs.length(); i++) {
            AssistantDialogStruct sub = new AssistantDialogStruct(subs.optJSONObject(i));
            subDialogues.add(sub);
        }
    }
}
