/*
 * Connects LogRecordUnit items to LogRecordViewAdapter$LogRecordViewHolder rows. createViewHolder
 * builds a new holder on every call, whatever the viewType. bindViewHolder casts the holder back
 * and binds the item at that position.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;

import me.garsavio.base.g6g7.G6Adapter;
import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.model.LogRecordUnit;

public class LogRecordViewAdapter extends G6Adapter {
    @Override
    public G6Holder createViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(G6Holder holder, int position) {
        bindHolder((LogRecordViewAdapter$LogRecordViewHolder) holder, position);
    }

    public void bindHolder(LogRecordViewAdapter$LogRecordViewHolder holder, int position) {
        // getItem must return a LogRecordUnit here, or the cast fails.
        holder.bind((LogRecordUnit) getItem(position));
    }

    public LogRecordViewAdapter$LogRecordViewHolder createHolder(ViewGroup parent, int viewType) {
        return new LogRecordViewAdapter$LogRecordViewHolder(this, parent);
    }
}
