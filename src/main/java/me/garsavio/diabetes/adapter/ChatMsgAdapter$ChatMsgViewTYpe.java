/*
 * View types for chat rows; the ordinals that ChatMsgAdapter computes depend on this order.
 */
package me.garsavio.diabetes.adapter;

public enum ChatMsgAdapter$ChatMsgViewTYpe
{
  TEXT_COME,
  TEXT_TO,
  IMAGE_COME,
  IMAGE_TO,
  AUDIO_COME,
  AUDIO_TO,
  FORUM
}
