/*
 * List adapter for PlanInfodb rows. setInfos replaces the list and notifies so the list redraws,
 * and a null list counts as empty. getView inflates layout_plan_info_item only when no view is
 * given for reuse. It keeps a PlanInfoHolder in the view's tag, and the holder binds the item
 * together with its position.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.PlanInfodb;
import me.garsavio.diabetes.view.PlanInfoHolder;

public class PlanInfoAdapter extends BaseAdapter {
    private ArrayList infos;

    public PlanInfodb getInfo(int position) {
        return (PlanInfodb) infos.get(position);
    }

    public void setInfos(ArrayList list) {
        infos = list;
        // Notifying here means callers only need to call setInfos to refresh the list.
        notifyDataSetChanged();
    }

    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    public Object getItem(int position) {
        return infos == null ? null : (PlanInfodb) infos.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View cellView, ViewGroup parent) {
        if (cellView == null) {
            cellView = View.inflate(parent.getContext(), R.layout.layout_plan_info_item, null);
        }

        PlanInfoHolder cellHolder = (PlanInfoHolder) cellView.getTag();
        if (cellHolder == null) {
            cellHolder = new PlanInfoHolder(cellView);
            // Storing the holder in the tag lets later reuse of this view skip building a new one.
            cellView.setTag(cellHolder);
        }
        cellHolder.bind((PlanInfodb) infos.get(position), position);
        return cellView;
    }

}
