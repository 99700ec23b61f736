// Stands in for LeanCloud IM's AVIMReservedMessageType: the message type codes; the app takes the ordinal (1 text, 2 image, 3 audio).
package com.avos.avoscloud.im.v2;

public enum AVIMReservedMessageType {
   UnsupportedMessageType(0), TextMessageType(-1), ImageMessageType(-2), AudioMessageType(-3);

   private final int type;

   AVIMReservedMessageType(int type) {
      this.type = type;
   }

   public static AVIMReservedMessageType getAVIMReservedMessageType(int type) {
      for (AVIMReservedMessageType value : values()) {
         if (value.type == type) {
            return value;
         }
      }
      return UnsupportedMessageType;
   }
}
