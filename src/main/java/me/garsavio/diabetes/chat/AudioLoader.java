/*
 * Makes sure an audio file is on disk before use. An empty path fails at once, an existing
 * non-empty file succeeds without any network call, and otherwise a download of url into filePath
 * is queued.
 */
package me.garsavio.diabetes.chat;

import android.text.TextUtils;

import java.io.File;

import me.garsavio.base.network.FileOperation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.network.WebScheduler;

public class AudioLoader {
    /**
     * @param filePath 文件保存路径
     */
    public static void loadAudio(String url, String filePath, OperationCallback cb) {
        if (TextUtils.isEmpty(filePath)) {
            cb.handleError(null);
        } else {
            File file = new File(filePath);
            //如果文件存在直接访问
            if (file.exists() && file.length() > 0) {
                cb.handleResponse(new Object());
            } else {
                FileOperation op = new FileOperation(url, filePath, null, cb);
                WebScheduler.getInstance().addRequest(op);
            }
        }
    }
}
