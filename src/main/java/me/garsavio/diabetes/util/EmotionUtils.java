package me.garsavio.diabetes.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionUtils {

    public static boolean containsEmotionCode(String input) {
        // Matches escaped text such as a backslash followed by u1f600, not the emoji character
        // itself. Uppercase hex does not match.
        final String regEx = "\\\\u1f[a-z0-9]{3}";
        final Pattern pattern = Pattern.compile(regEx);
        final Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

}
