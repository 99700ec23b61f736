// Stands in for LeanCloud IM's AVIMTextMessage: a text message (type 1).
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class AVIMTextMessage extends AVIMTypedMessage {

   private String text;

   public AVIMTextMessage() {
      super(1);
   }

   public String getText() {
      return this.text;
   }

   public void setText(String text) {
      this.text = text;
   }
}
