/*
 * Builds offline assistant replies: a robot text node holding one of a fixed set of
 * network-failure messages, with a single user choice that carries the REFRESH action.
 */
package me.garsavio.diabetes.model;

import android.content.Context;

import java.util.Random;

import me.garsavio.diabetes.R;

/**
 * 本地对话结构体。
 */
public class AssistantNativeDialog {

    private static String[] messages = new String[]{
            "好像断网了，不如试试把手机抛向空中吓唬吓唬它，说不定就又连上了。",
            "呐，不是我吓唬你，我觉得你已经断网了！",
            "好像断网了，是不是你体型太大挡住WIFI信号了？",
            "网络连接失败，快给我吃WIFI，我要吃WIFI！",
            "喔哟，断网了，你说怎么办吧！",
    };

    public static AssistantDialogStruct createRandomDialog(Context context) {
        Random rand = new Random();
        rand.setSeed(System.currentTimeMillis());
        // With five messages, nextInt returns an index from 0 to 4, so every entry can be chosen.
        int index = rand.nextInt(messages.length);
        return createDialog(context, messages[index]);
    }

    public static AssistantDialogStruct createDialog(Context context, String msg) {
        AssistantDialogStruct dialogue = new AssistantDialogStruct(msg);
        // The child is a USER node labelled by the reconnect string resource.
        AssistantDialogStruct sub = new AssistantDialogStruct(context.getString(R.string.reconnect), AssistantDialogStruct.Role.USER, AssistantDialogStruct.Action.REFRESH);
        dialogue.subDialogues.add(sub);

        return dialogue;
    }
}
