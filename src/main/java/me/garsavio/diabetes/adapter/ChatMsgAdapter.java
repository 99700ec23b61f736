/*
 * Turns a mixed list of chat messages and other items into chat rows built on the G6/G7 holder
 * base. getItemViewType maps each item to an ordinal of ChatMsgAdapter$ChatMsgViewTYpe.
 * createChatHolder turns that ordinal back into an enum value and builds a holder that carries the
 * other party's avatar. bindChatHolder then passes each item to its holder, along with a time
 * label based on the gap since the previous item. Call setChatInfo and setOnChatTouchListener
 * before any holders are created, because both values are read only at creation.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.base.g6g7.G7Adapter;
import me.garsavio.diabetes.chat.ChatMsg;
import me.garsavio.diabetes.chat.holder.ChatHolder;
import me.garsavio.diabetes.chat.holder.ToHolder;
import me.garsavio.diabetes.common.DiabetesApp;
import me.garsavio.diabetes.model.UserBasicInfo;

public class ChatMsgAdapter
        extends G7Adapter {
    private String otherAvatar;
    /**
     * Raw list of ChatMsg objects and other items; any non-ChatMsg item gets the FORUM view type.
     * setMessages replaces this list reference rather than copying it.
     */
    public ArrayList messages = new ArrayList();
    private ChatMsgAdapter$OnChatTouchListener touchListener;
    private String userAvatar;

    public ChatMsgAdapter() {
    }

    /**
     * Returns the full date and time for a gap of at least a day, HH:mm for a gap of at least an
     * hour, and an empty string otherwise. For example, messages 30 minutes apart give "", and
     * messages two hours apart give the clock time.
     */
    public String formatMsgTime(long lastTime, long time) {
        if (Math.abs(lastTime - time) >= 24L * 60L * 60L * 1000L)
            return new SimpleDateFormat("yyyy年M月d日 HH:mm").format(new Date(time));
        if (Math.abs(lastTime - time) >= 3600L * 1000L)
            return new SimpleDateFormat("HH:mm").format(new Date(time));
        return "";
    }

    @Override
    public G6Holder createViewHolder(ViewGroup parent, int viewType) {
        return createChatHolder(parent, viewType);
    }

    @Override
    public void addItem(Object item) {
        messages.add(item);
        notifyDataSetChanged();
    }

    /**
     * The other party's avatar is stored for holders created after this call, while the user's own
     * portrait is read from the app.
     */
    public void setChatInfo(String avatar) {
        DiabetesApp app = DiabetesApp.getInstance();
        new UserBasicInfo(app);
        this.userAvatar = UserBasicInfo.loadPortrait(app);
        this.otherAvatar = avatar;
    }

    public void setMessages(ArrayList messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(G6Holder holder, int position) {
        bindChatHolder((ChatHolder) holder, position);
    }

    public void setOnChatTouchListener(ChatMsgAdapter$OnChatTouchListener listener) {
        this.touchListener = listener;
    }

    public void removeMessage(ChatMsg msg) {
        removeItem(msg);
        notifyDataSetChanged();
    }


    public void bindChatHolder(ChatHolder holder, int position) {
        Object item = this.messages.get(position);
        String timeText = null;
        if (item instanceof ChatMsg) {
            // the first message, or one after a forum item, is compared with time 0, so it always
            // shows the full date
            long lastTime = position == 0 || !(this.messages.get(position - 1) instanceof ChatMsg) ? 0L : ((ChatMsg) this.messages.get(position - 1)).timestamp;
            timeText = formatMsgTime(lastTime, ((ChatMsg) item).timestamp);
        }
        // Items that are not ChatMsg reach the holder with a null time text.
        holder.bindData(item, timeText);
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Only ToHolder instances receive the touch listener. It is copied in at creation, so a later
     * setOnChatTouchListener does not reach existing holders.
     */
    public ChatHolder createChatHolder(ViewGroup parent, int viewType) {
        ChatHolder chatHolder = 
                ChatHolder.create(parent,
                                  ChatMsgAdapter$ChatMsgViewTYpe.values()[viewType],
                                  this.otherAvatar);
        if ((chatHolder instanceof ToHolder)) ((ToHolder) chatHolder).setTouchListener(this.touchListener);
        return chatHolder;
    }

    public void removeItem(ChatMsg msg) {
        this.messages.remove(msg);
    }


    public int getCount() {
        return this.messages.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    /**
     * For example, type 1 from self gives 1*2-2 = 0 (TEXT_COME), and type 3 not from self gives
     * 3*2-1 = 5 (AUDIO_TO). Only types 1 to 3 fall within the six message ordinals that
     * createChatHolder uses as an index.
     */
    public int getItemViewType(int position) {
        Object item = this.messages.get(position);
        if (item instanceof ChatMsg) {
            ChatMsg msg = (ChatMsg) item;
            return msg.type * 2 + (msg.fromSelf ? -2 : -1);
        }
        return ChatMsgAdapter$ChatMsgViewTYpe.FORUM.ordinal();
    }

    public int getViewTypeCount() {
        return ChatMsgAdapter$ChatMsgViewTYpe.values().length;
    }

    public boolean isEnabled(int position) {
        return false;
    }
}
