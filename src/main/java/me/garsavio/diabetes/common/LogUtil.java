/*
 * Callers may log freely; their arguments are still evaluated, but nothing is output.
 */
package me.garsavio.diabetes.common;

// all logging methods are no-ops
public class LogUtil {
	
	public LogUtil() {
	}

	public static void logInfo(String info, Object result) {
	}

	public static void logInfo(String info) {
	}

	public static void logDebug(String info) {
	}

	public static void logDebug(String info, Object result) {
	}
}
