/*
 * Wraps one assistant reply: its id, robot theme id, final flag and the dialogue tree that
 * AssistantDialogStruct builds from the nested "dialogue" object.
 */
package me.garsavio.diabetes.model;

import me.garsavio.diabetes.common.Utils;

import org.json.JSONObject;

/**
 * 智能管家对话体。
 */
public class AssistantDialog {

    public int dialogId;

    public int robotThemeId;

    public boolean isFinal = false;

    public AssistantDialogStruct dialogue;

    public AssistantDialog(JSONObject json) {
        dialogId = Utils.optIntOrDefault(json, "id");
        robotThemeId = Utils.optIntOrDefault(json, "robotThemeId");
        isFinal = json.optBoolean("isFinal");

        dialogue = new AssistantDialogStruct(json.optJSONObject("dialogue"));
    }
}
