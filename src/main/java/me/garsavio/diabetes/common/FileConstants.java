/*
 * Builds paths under external storage. The root and chat-files getters create their directory if
 * it is absent; getEventPath ensures the root but not the event path itself, and getUserFilePath
 * appends a file name to the ensured chat files directory.
 */
package me.garsavio.diabetes.common;

import android.os.Environment;

import java.io.File;

public class FileConstants {
	
	public static String getEventPath() {
		return getAppRootPath() + "event";
	}
	
	/**
	 * A failed mkdirs is ignored and the path is returned either way.
	 */
	public static String ensureDirectory(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dirPath;
	}
	
	public static String getStepsPath() {
		return ensureDirectory(getAppRootPath() + "steps/");
	}
	
	public static String getUserFilePath(String fileName) {
		return getLeanchatFilesPath() + fileName;
	}
	
	public static String getAppRootPath() {
		String path = ensureDirectory(getExternalStoragePath() + ".cydiabetes/");
		return path;
	}
	
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}
    
    public static final String getLeanchatFilesPath() {
        return ensureDirectory(getExternalStoragePath() + "leanchat/files/");
    }
}
