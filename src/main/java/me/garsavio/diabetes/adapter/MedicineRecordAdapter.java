/*
 * List adapter for MedicineRecord rows. setRecords swaps in the list, and getCount treats a null
 * list as empty. getView reuses convertView when one is given and binds each record along with the
 * selectable flag. isEnabled disables every row while selection is off, and otherwise disables
 * only rows whose record is checked.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.MedicineRecord;
import me.garsavio.diabetes.view.MedicineRecordHolder;

public class MedicineRecordAdapter extends BaseAdapter {
    /**
     * Starts true, so unchecked rows are enabled until setSelectable(false) is called.
     */
    private boolean selectable = true;

    private ArrayList records;

    public MedicineRecord getRecord(int position) {
        return (MedicineRecord) records.get(position);
    }

    /**
     * Does not call notifyDataSetChanged itself.
     */
    public void setRecords(ArrayList records) {
        this.records = records;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Returning false makes the list consult isEnabled for each position.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    public int getCount() {
        return records == null ? 0 : records.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_medicine_record, null);
        }

        // A holder stored in the view's tag is reused; otherwise a new one wraps the view.
        MedicineRecordHolder holder = (MedicineRecordHolder) convertView.getTag();
        if (holder == null) {
            holder = new MedicineRecordHolder(convertView);
        }
        holder.bind((MedicineRecord) records.get(position), selectable);

        return convertView;
    }

    public boolean isEnabled(int position) {
        return selectable && !((MedicineRecord) records.get(position)).checked;
    }
}
