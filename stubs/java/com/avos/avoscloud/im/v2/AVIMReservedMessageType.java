// Stands in for LeanCloud IM's AVIMReservedMessageType: the app takes the ordinal of a message's type (1 text, 2 image, 3 audio).
package com.avos.avoscloud.im.v2;

public enum AVIMReservedMessageType {
   UnsupportedMessageType, TextMessageType, ImageMessageType, AudioMessageType;

   public static AVIMReservedMessageType getAVIMReservedMessageType(int type) {
      // Indexes by ordinal, unlike LeanCloud, which matches the type by its own negative type
      // codes.
      return values()[type];
   }
}
