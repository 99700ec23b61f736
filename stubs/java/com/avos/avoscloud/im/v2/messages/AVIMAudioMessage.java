// Stands in for LeanCloud IM's AVIMAudioMessage: a voice message (type 3) that keeps its local file; the file url is its absolute path.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.IOException;

public class AVIMAudioMessage extends AVIMTypedMessage {

   private final String fileUrl;

   public AVIMAudioMessage(String localPath) throws IOException {
      super(3);
      this.fileUrl = keepFile(localPath);
   }

   public String getFileUrl() {
      return this.fileUrl;
   }
}
