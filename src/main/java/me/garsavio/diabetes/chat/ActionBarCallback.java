/*
 * Drives a contextual action bar for chat text. It inflates the chat_content menu, and when the
 * copy2 item is tapped it puts the text given through setText on the clipboard, closes the action
 * mode held in the field, and shows a confirmation toast. setText must be called before the item
 * is tapped, because the click copies whatever text is held at that moment.
 */
package me.garsavio.diabetes.chat;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;

public class ActionBarCallback implements ActionMode.Callback {
    public ActionMode actionMode;
    private String text;
    private Context context;

    public ActionBarCallback(Context context, ActionMode actionMode) {
        this.actionMode = actionMode;
        this.context = context;

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.copy2) {
            ClipboardManager cmb = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(getText());
            // Finishes the mode passed to the constructor, not the one handed to this callback;
            // when that field is null, nothing here closes the bar.
            if (this.actionMode != null) {
                this.actionMode.finish();
            }
            ToastHelper.getInstance().showToastText("复制成功");
        }
        return true;
    }

    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.chat_content, menu);
        return true;
    }

    public void onDestroyActionMode(ActionMode actionMode) {
    }

    /**
     * Returning false tells the framework that the menu was not changed.
     */
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

}
