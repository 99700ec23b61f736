/*
 * Builds directory paths under the external storage root and creates each directory when its path
 * is requested. The files directory sits inside the app directory, and getFilePath joins a name
 * onto it.
 */
package me.garsavio.diabetes.common;

import android.os.Environment;

import java.io.File;

public class LeanCloudPathUtils {

    /**
     * 获取SDCard的路径
     */
    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
    public static String ensureDir(String dirPath) {
        final File dir = new File(dirPath);
        if (!dir.exists()) {
            // Also creates missing parent directories; the path is returned either way.
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * 获取APP的目录
     */
    public static String getAppPath(){
        return ensureDir(getSdcardPath() + "leanchat/");
    }
    public static String getFilePath(final String name) {
        return getFilesPath() + name;
    }

    /**
     * 获取APP的files目录
     */
    public static String getFilesPath() {
        return ensureDir(getAppPath() + "files/");
    }
}
