// Stands in for LeanCloud IM's AVIMImageMessage: an image message (type 2) that keeps its local file; the file url is its absolute path.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.IOException;

public class AVIMImageMessage extends AVIMTypedMessage {

   private final String fileUrl;

   public AVIMImageMessage(String localPath) throws IOException {
      super(2);
      this.fileUrl = keepFile(localPath);
   }

   public String getFileUrl() {
      return this.fileUrl;
   }
}
