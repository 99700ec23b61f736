// Stands in for LeanCloud IM's AVIMTypedMessage: id, timestamp, status, type code and attrs of a message.
package com.avos.avoscloud.im.v2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public abstract class AVIMTypedMessage implements Cloneable {

   public enum AVIMMessageStatus {
      AVIMMessageStatusNone, AVIMMessageStatusSent, AVIMMessageStatusReceipt, AVIMMessageStatusFailed
   }

   private final int messageType;
   String messageId;
   long timestamp;
   AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;
   private Map<String, Object> attrs;

   protected AVIMTypedMessage(int messageType) {
      this.messageType = messageType;
   }

   /** A file message keeps its local file; its url is that file's absolute path. */
   protected static String keepFile(String localPath) throws FileNotFoundException {
      File file = new File(localPath);
      if (!file.isFile()) {
         throw new FileNotFoundException(localPath);
      }
      return file.getAbsolutePath();
   }

   public int getMessageType() {
      return this.messageType;
   }

   public String getMessageId() {
      return this.messageId;
   }

   public void setMessageId(String messageId) {
      this.messageId = messageId;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public AVIMMessageStatus getMessageStatus() {
      return this.status;
   }

   public Map<String, Object> getAttrs() {
      return this.attrs;
   }

   public void setAttrs(Map<String, Object> attrs) {
      this.attrs = attrs;
   }

   /** The receiver's own copy, as if it came over the wire. */
   AVIMTypedMessage copy() {
      try {
         AVIMTypedMessage message = (AVIMTypedMessage) clone();
         if (this.attrs != null) {
            message.attrs = new HashMap<String, Object>(this.attrs);
         }
         return message;
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }
}
