/*
 * Holds one search result cell built from list_medicine_cell; setCellText writes its text once the
 * cellText view is bound.
 */
package me.garsavio.diabetes.view;

import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.R;

public class MedicineSearchHolder extends G6Holder {

	TextView cellText;
	
	public MedicineSearchHolder(ViewGroup parent) {
		super(parent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.list_medicine_cell;
	}
	
	public void setCellText(String string) {
		cellText.setText(string);
	}
}
