/*
 * Base view holder for chat rows, with a factory that picks the holder class from the row's view
 * type.
 */
package me.garsavio.diabetes.chat.holder;

import android.view.ViewGroup;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.adapter.ChatMsgAdapter$ChatMsgViewTYpe;

public abstract class ChatHolder extends G6Holder {

    public ChatHolder(ViewGroup parent) {
        super(parent);
    }

    public void bindData(Object object, String lineTime) {

    }

    /**
     * Incoming types and FORUM get a ComeHolder carrying the given avatar URL. Outgoing types get
     * a ToHolder, which loads its own avatar. Any other type returns null.
     */
    public static ChatHolder create(ViewGroup parent, ChatMsgAdapter$ChatMsgViewTYpe type, String srcAvatar) {
        ChatHolder holder = null;
        switch (type) {
            case FORUM:
            case TEXT_COME:
            case IMAGE_COME:
            case AUDIO_COME:
                holder = new ComeHolder(parent, type, srcAvatar);
                break;
            case TEXT_TO:
            case IMAGE_TO:
            case AUDIO_TO:
                holder = new ToHolder(parent, type);
                break;
            default:
                break;
        }
        return holder;
    }

}
