/*
 * Connects MedicineManager items to MedicinePlanAdapter$MedicineManagerHolder rows.
 * createViewHolder builds a holder for the parent whatever the viewType, and bindViewHolder casts
 * the holder back and binds the item at that position.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;

import me.garsavio.base.g6g7.G6Adapter;
import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.model.MedicineManager;

public class MedicinePlanAdapter extends G6Adapter {

    @Override
    public G6Holder createViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(G6Holder holder, int position) {
        bindHolder((MedicinePlanAdapter$MedicineManagerHolder) holder, position);
    }

    public void bindHolder(MedicinePlanAdapter$MedicineManagerHolder holder, int position) {
        // getItem must return a MedicineManager here, or the cast fails.
        holder.bind((MedicineManager) getItem(position));
    }

    public MedicinePlanAdapter$MedicineManagerHolder createHolder(ViewGroup parent, int viewType) {
        return new MedicinePlanAdapter$MedicineManagerHolder(this, parent);
    }

}
