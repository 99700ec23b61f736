/*
 * View holder for incoming rows. The constructor inflates one content layout, chosen by view type,
 * into the row's container. bindData shows the time divider, then feeds a forum post or a chat
 * message into that content view. The avatar URL is fixed at construction and is loaded only for
 * chat messages.
 */
package me.garsavio.diabetes.chat.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.ChatMsgAdapter$ChatMsgViewTYpe;
import me.garsavio.diabetes.chat.ChatMsg;
import me.garsavio.diabetes.chat.ui.ChatAudioLayout;
import me.garsavio.diabetes.chat.ui.ChatForumContentView;
import me.garsavio.diabetes.chat.ui.ChatImageLayout;
import me.garsavio.diabetes.chat.ui.ChatTextContentView;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.ForumDb;

public class ComeHolder extends ChatHolder {

    TextView timeView;

    NetImage avatar;

    FrameLayout container;

    private String avatarUrl;

    protected View contentView;

    public ComeHolder(ViewGroup parent, ChatMsgAdapter$ChatMsgViewTYpe type, String srcAvatar) {
        super(parent);
        int id = -1;
        switch (type) {
            case IMAGE_COME:
                id = R.layout.chat_content_image;
                break;
            case TEXT_COME:
                id = R.layout.chat_content_text;
                break;
            case FORUM:
                id = R.layout.chat_content_forum;
                break;
            case AUDIO_COME:
                id = R.layout.chat_content_audio;
                break;
        }
        // Any type other than IMAGE_COME, TEXT_COME, FORUM or AUDIO_COME throws here, so the
        // factory must pass only those four.
        if (id == -1) {
            throw new IllegalStateException();
        }

        contentView = View.inflate(parent.getContext(), id, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // container is used right after super(parent), so the views must already be bound by then.
        container.addView(contentView);
        this.avatarUrl = srcAvatar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_come;
    }

    @Override
    public void bindData(Object object, String lineTime) {
        // An empty or null lineTime hides the label, so a recycled row never keeps an earlier
        // time.
        if (!TextUtils.isEmpty(lineTime)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(lineTime);
        } else {
            timeView.setVisibility(View.GONE);
        }

        // 论坛消息
        if (!(object instanceof ChatMsg)) {
            ((ChatForumContentView) contentView).bindForum((ForumDb) object);
        } else {
            ChatMsg msg = (ChatMsg) object;
            // msg.type picks the cast: 1 is text, 2 is an image with its local path and content,
            // and 3 is audio. The cast must match the layout inflated for this holder's view type,
            // and any other value leaves the content unbound.
            int type = msg.type;

            if (type == 1) {
                ((ChatTextContentView) contentView).bind(msg.fromSelf, msg.content);
            } else if (type == 2) {
                ((ChatImageLayout) contentView).bind(msg.fromSelf, msg.nativePath, msg.content);
            } else if (type == 3) {
                ((ChatAudioLayout) contentView).setChatMsg(msg);
            }

            // 绑定用户头像信息
            avatar.loadImage(avatarUrl, (int) Utils.dipToPx(avatar.getContext(), 48.0F),
                    (int) Utils.dipToPx(avatar.getContext(), 48.0F), false);
        }
    }

}
