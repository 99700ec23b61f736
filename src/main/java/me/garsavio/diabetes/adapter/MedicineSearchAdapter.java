/*
 * Shows plain String items as MedicineSearchHolder cells. createViewHolder makes a holder for the
 * parent, and bindViewHolder passes the String at that position to setCellText.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;

import me.garsavio.base.g6g7.G6Adapter;
import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.view.MedicineSearchHolder;

public class MedicineSearchAdapter extends G6Adapter {

    @Override
    public G6Holder createViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(G6Holder holder, int position) {
        bindHolder((MedicineSearchHolder) holder, position);
    }

    public void bindHolder(MedicineSearchHolder holder, int position) {
        // Items must be Strings; any other type fails the cast.
        holder.setCellText((String) getItem(position));
    }

    public MedicineSearchHolder createHolder(ViewGroup parent, int viewType) {
        return new MedicineSearchHolder(parent);
    }

}
