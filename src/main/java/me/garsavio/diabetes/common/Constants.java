/*
 * Builds a per-user storage key from the current account's username.
 */
package me.garsavio.diabetes.common;

import me.garsavio.diabetes.model.AccountUser;

public class Constants {

	public static String getBasicInfoKey() {
		return "basic_info" + AccountUser.getInstance().username;
	}
}
