/*
 * Fills the medicine header from a MedicineTarget: its date, target text, completion text and
 * progress bar with the target's colors. Callers attach listeners to the calendar icon and the
 * manage link. The manage link and its divider show only when the target's date is today, and
 * isManageVisible reports that state so the list can decide whether rows are selectable.
 */
package me.garsavio.diabetes.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Holder;
import me.garsavio.diabetes.model.MedicineTarget;
import me.garsavio.diabetes.pedometer.data.RecordManager;
import me.garsavio.diabetes.widget.ProgressBar;

public class MedicineTargetHolder extends G7Holder {

	TextView dateText;
	
	ImageView calendarIcon;
	TextView targetText;
	TextView completenessText;
	ProgressBar progressBar;
	View divider;
	TextView manageText;
	
	public MedicineTargetHolder(View itemView) {
		super(itemView);
		// The header row itself takes no clicks; only the calendar icon and the manage link
		// respond.
		itemView.setEnabled(false);
		itemView.setClickable(false);
	}
	
	public void setCalendarClickListener(View.OnClickListener listener) {
		calendarIcon.setOnClickListener(listener);
	}

	public void setManageAction(String manageText, View.OnClickListener clickListener) {
		this.manageText.setText(manageText);
		this.manageText.setOnClickListener(clickListener);
	}

	public void bind(MedicineTarget target) {
		progressBar.setColors(target.getInactiveColor(), target.getActiveColor());
		dateText.setText(target.date);
		// target.date must not be null here, or equals throws a NullPointerException.
		if (!target.date.equals(RecordManager.getInstance().getTodayDate())) {
			divider.setVisibility(View.GONE);
			manageText.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
			manageText.setVisibility(View.VISIBLE);
		}
		
		// An empty target text leaves the previous text in place instead of clearing it.
		if (!TextUtils.isEmpty(target.targetText))
			targetText.setText(target.targetText);
		completenessText.setText(target.getRateText());
		progressBar.setRate(target.rate);
	}
	
	public boolean isManageVisible() {
		return manageText.getVisibility() == View.VISIBLE;
	}
}
