/*
 * Binds ChatActivity's chat container and message list after the base G7Activity binding, and
 * clears them on reset. The typed inject and reset do the work. The G7Activity and Object
 * overloads only cast and forward, so callers holding either type reach the same code.
 * findRequiredView looks each id up in obj and fails with the quoted field description when the
 * view is absent.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.chat.ui.ChatContainer;

public class ChatActivity$$ViewInjector extends G7Activity$$ViewInjector {
    public void inject(Finder finder, ChatActivity chatActivity, Object obj) {
        // The base class binds its own inherited fields first, so both levels are bound before
        // this method returns.
        super.inject(finder, (G7Activity) chatActivity, obj);
        chatActivity.chatContainer = (ChatContainer) finder.castView((View) finder.findRequiredView(obj, R.id.rl_container, "field 'mRlContainer'"), R.id.rl_container, "field 'mRlContainer'");
        chatActivity.listView = (RefreshableListView) finder.castView((View) finder.findRequiredView(obj, R.id.lv_chat, "field 'mListView'"), R.id.lv_chat, "field 'mListView'");
    }

    public void reset(ChatActivity chatActivity) {
        // Reset mirrors inject: base fields first, then the two views bound above.
        super.reset(chatActivity);
        chatActivity.chatContainer = null;
        chatActivity.listView = null;
    }

    @Override
    public void reset(G7Activity g7Activity) {
        // The cast throws ClassCastException if a different G7Activity subclass is passed.
        reset((ChatActivity) g7Activity);
    }

    @Override
    public void inject(Finder finder, G7Activity g7Activity, Object obj) {
        inject(finder, (ChatActivity) g7Activity, obj);
    }

    @Override
    public void reset(Object obj) {
        reset((ChatActivity) obj);
    }

    @Override
    public void inject(Finder finder, Object obj, Object obj2) {
        inject(finder, (ChatActivity) obj, obj2);
    }
}
