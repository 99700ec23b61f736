/*
 * Lists ForumDb posts using a single kind of holder. createViewHolder ignores viewType and builds
 * a ForumAdapter$ViewHolder, and bindViewHolder passes the item at each position to that holder's
 * bind.
 */
package me.garsavio.diabetes.adapter;

import android.content.Context;
import android.view.ViewGroup;

import me.garsavio.base.g6g7.G6Adapter;
import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.model.ForumDb;

public class ForumAdapter extends G6Adapter {
    Context context;
    int screenWidth;

    public ForumAdapter(Context context) {
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public G6Holder createViewHolder(ViewGroup parent, int viewType) {
        return createForumHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(G6Holder holder, int position) {
        bindForumHolder((ForumAdapter$ViewHolder) holder, position);
    }

    public void bindForumHolder(ForumAdapter$ViewHolder holder, int position) {
        // Every item returned by the G6Adapter getItem must be a ForumDb, or this cast throws.
        holder.bind((ForumDb) getItem(position));
    }

    public ForumAdapter$ViewHolder createForumHolder(ViewGroup parent, int viewType) {
        return new ForumAdapter$ViewHolder(this, parent);
    }

}
