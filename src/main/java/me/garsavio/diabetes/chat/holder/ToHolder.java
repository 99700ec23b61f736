/*
 * View holder for outgoing rows. The constructor inflates a text, image or audio content layout
 * into the row container, builds click handlers that forward to the adapter's touch listener, and
 * loads the user's own portrait URL. bindData shows the content and avatar and drives the delivery
 * state from msg.status: 0 shows the sending indicator and starts a 30 second timer, 3 shows the
 * failed indicator, and any other value hides both. If the timer fires while the message is still
 * at status 0, the message is saved as 3 and the failed indicator appears.
 */
package me.garsavio.diabetes.chat.holder;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.ChatMsgAdapter$ChatMsgViewTYpe;
import me.garsavio.diabetes.adapter.ChatMsgAdapter$OnChatTouchListener;
import me.garsavio.diabetes.chat.ChatMsg;
import me.garsavio.diabetes.chat.ui.ChatAudioLayout;
import me.garsavio.diabetes.chat.ui.ChatImageLayout;
import me.garsavio.diabetes.chat.ui.ChatTextContentView;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.UserBasicInfo;

/**
 * 发出去的消息
 * 
 */
@SuppressWarnings("deprecation")
public class ToHolder extends ChatHolder {
    View sendingView;

    View failedView;

    TextView timeView;

    NetImage avatar;

    FrameLayout container;

    protected View contentView;

    private String avatarUrl;

    protected ChatMsgAdapter$OnChatTouchListener touchListener;
    ChatMsg msg;
    private Handler timeoutHandler;
    protected View.OnClickListener clickListener;
    protected View.OnLongClickListener longClickListener;

    public ToHolder(final ViewGroup parent, ChatMsgAdapter$ChatMsgViewTYpe type) {
        super(parent);

        int id = -1;
        switch (type) {
            case IMAGE_TO:
                id = R.layout.chat_content_image;
                break;
            case TEXT_TO:
                id = R.layout.chat_content_text;

                break;
        }

        // AUDIO_TO is handled outside the switch, and any other type still leaves id at -1 and
        // throws below.
        if (type == ChatMsgAdapter$ChatMsgViewTYpe.AUDIO_TO) {
            id = R.layout.chat_content_audio;
        }

        if (id == -1) {
            throw new IllegalStateException();
        }

        contentView = View.inflate(parent.getContext(), id, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        container.addView(contentView);

        // Built with the no-argument constructor, so it runs on the thread that creates the
        // holder. It reads the holder's current msg when the delay ends, not the message that was
        // bound when the timer started.
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ToHolder.this.msg.status == 0) {
                    ToHolder.this.msg.status = 3;
                    ToHolder.this.msg.save(parent.getContext());

                    showFailed();
                }
            }
        };

        // Both listeners do nothing until setTouchListener has been called and a message has been
        // bound.
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (touchListener != null && msg != null) {
                    touchListener.onMessageClick(msg);
                }
            }
        };

        longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (touchListener != null && msg != null) {
                    touchListener.onMessageLongClick(msg);
                }

                // Returning false reports the long click as not consumed.
                return false;
            }
        };

        this.avatarUrl = UserBasicInfo.loadPortrait(parent.getContext());
    }

    final void showFailed() {
        sendingView.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);

        // The failed indicator gets the click listener, so tapping it passes the message to
        // onMessageClick.
        failedView.setOnClickListener(clickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_to;
    }

    @Override
    public void bindData(Object object, String lineTime) {
        super.bindData(object, lineTime);

        msg = (ChatMsg) object;

        if (!TextUtils.isEmpty(lineTime)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(lineTime);
        } else {
            timeView.setVisibility(View.GONE);
        }

        if (object instanceof ChatMsg) {
            ChatMsg msg = (ChatMsg) object;
            int type = msg.type;

            if (type == 1) {
                ((ChatTextContentView) contentView).bind(msg.fromSelf, msg.content);
            } else if (type == 2) {
                ((ChatImageLayout) contentView).bind(msg.fromSelf, msg.nativePath, msg.content);
            } else if (type == 3) {
                ((ChatAudioLayout) contentView).setChatMsg(msg);
            }

            // The pending timeout is cleared before rebinding. The timer reads this.msg when it
            // fires, so a timer left over from the previous message would otherwise mark the newly
            // bound one as failed early.
            this.msg = (ChatMsg) object;

            // 这里用延迟消息来处理消息超时
            timeoutHandler.removeMessages(0);

            // if timeout happens, change status to failed.
            // 设置头像
            if (!TextUtils.isEmpty(avatarUrl)) {
                avatar.loadImage(avatarUrl, (int) Utils.dipToPx(avatar.getContext(), 48.0F),
                        (int) Utils.dipToPx(avatar.getContext(), 48.0F), false);
            }

            switch (this.msg.status) {
                case 0:
                    sendingView.setVisibility(View.VISIBLE);
                    failedView.setVisibility(View.GONE);
                    // 30000 ms is 30 seconds. A rebind before then cancels this timer and, if the
                    // status is still 0, starts a fresh one.
                    timeoutHandler.sendEmptyMessageDelayed(0, 30000L);
                    break;
                case 3:
                    showFailed();
                    break;
                default:
                    sendingView.setVisibility(View.GONE);
                    failedView.setVisibility(View.GONE);
                    break;
            }

            container.setOnLongClickListener(longClickListener);
        }
    }

    public void setTouchListener(ChatMsgAdapter$OnChatTouchListener touchListener) {
        this.touchListener = touchListener;
    }

}
