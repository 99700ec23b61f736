package me.garsavio.diabetes.chat;

import java.util.Random;

public class ChatUtils {

    public static String generateId(){
        return generateRandomString();
    }

    /**
     * Appends each char code from start (inclusive) to end (exclusive), which is why '9', 'Z' and
     * 'z' are passed with +1.
     */
    public static void appendRange(StringBuilder builder, int start, int end) {
        for (int i = start; i < end; i += 1)
            builder.append((char) i);
    }

    /**
     * Builds a 24-character string by drawing with java.util.Random from the character pool built
     * below.
     */
    public static String generateRandomString() {
        StringBuilder builder = new StringBuilder();
        appendRange(builder, '0', '9' + 1);
        appendRange(builder, 'A', 'Z' + 1);
        appendRange(builder, 'a', 'z' + 1);
        String str = builder.toString();
        builder = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            builder.append(str.charAt(new Random().nextInt(str.length())));
        }
        return builder.toString();
    }
}
