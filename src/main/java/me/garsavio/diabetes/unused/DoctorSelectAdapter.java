/*
 * Backs a list with the doctors passed to setDoctors, one inflated layout_doctor_info row per
 * doctor. getView reuses recycled rows and rebinds each through the DoctorSelectHolder kept in the
 * row's tag.
 */
package me.garsavio.diabetes.unused;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.Doctor;

/**
 * The clinic doctors to choose from, one DoctorSelectHolder row each.
 */
public class DoctorSelectAdapter extends BaseAdapter {
    ArrayList<Doctor> doctors = new ArrayList<Doctor>();

    public void setDoctors(ArrayList<Doctor> doctors) {
        // Only the reference is replaced and notifyDataSetChanged is not called, so the list shows
        // the new doctors only after a refresh; null makes getCount throw.
        this.doctors = doctors;
    }

    public Doctor getDoctor(int position) {
        return doctors.get(position);
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return getDoctor(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_doctor_info, null);
            // The holder is not stored here: its constructor has to set itself as the row's tag,
            // since the line below reads it from there.
            new DoctorSelectHolder(convertView);
        }
        ((DoctorSelectHolder) convertView.getTag()).bind(getDoctor(position), position);
        return convertView;
    }
}
