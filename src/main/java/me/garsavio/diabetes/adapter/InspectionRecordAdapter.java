/*
 * Lists InspectionRecorddb entries using one kind of holder. createViewHolder ignores viewType,
 * and bindViewHolder passes each position's item to InspectionRecordAdapter$InspectionHolder.bind.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;

import me.garsavio.base.g6g7.G6Adapter;
import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.model.InspectionRecorddb;

public class InspectionRecordAdapter extends G6Adapter {

    @Override
    public G6Holder createViewHolder(ViewGroup parent, int viewType) {
        return createInspectionHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(G6Holder holder, int position) {
        bindInspectionHolder((InspectionRecordAdapter$InspectionHolder) holder, position);
    }

    public void bindInspectionHolder(InspectionRecordAdapter$InspectionHolder holder, int position) {
        // Every item returned by the G6Adapter getItem must be an InspectionRecorddb, or this cast
        // throws.
        holder.bind((InspectionRecorddb) getItem(position));
    }

    public InspectionRecordAdapter$InspectionHolder createInspectionHolder(ViewGroup parent, int viewType) {
        return new InspectionRecordAdapter$InspectionHolder(this, parent);
    }

}
