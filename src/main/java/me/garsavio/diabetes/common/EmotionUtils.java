/*
 * Returns true when the string holds a literal backslash, then "u1f", then three lowercase letters
 * or digits, as escaped text.
 */
package me.garsavio.diabetes.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionUtils
{

	/**
	 * 包含emoji表情返回true
	 */
	public static boolean containsEmotion(String str)
	{
		Pattern emoji = Pattern.compile("\\\\u1f[a-z0-9]{3}");
		Matcher emojiMatcher = emoji.matcher(str);
		if ( emojiMatcher.find())
		{
			return true;
		}
		return false;
	}

}
