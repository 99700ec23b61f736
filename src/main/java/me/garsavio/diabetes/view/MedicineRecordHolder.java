/*
 * Row holder for one medicine record. bind takes an icon, a label and a colour from the record's
 * time code. It sets the switch icon, text colour and container enabled state from whether the
 * record is checked and whether editing is allowed. Each of the three time-code lookups handles
 * codes 1, 3 and 5 separately, and other codes get that lookup's default.
 */
package me.garsavio.diabetes.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Holder;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.MedicineRecord;

public class MedicineRecordHolder extends G7Holder {

    LinearLayout container;

    ImageView switcher;

    ImageView timeIcon;

    TextView timeText;

    TextView contentText;

    public MedicineRecordHolder(View view) {
        super(view);
    }

    public int getIconRes(int type) {
        int resId = R.drawable.ic_point_other;
        switch (type) {
            case 1 :
                resId = R.drawable.ic_point_morning;
                break;
            case 5 :
                resId = R.drawable.ic_point_evening;
                break;
            case 3 :
                resId = R.drawable.ic_point_noon;
                break;
        }
        return resId;
    }

    public void bind(MedicineRecord record, boolean editable) {
        timeIcon.setImageResource(getIconRes(record.time));
        timeText.setText(getTimeLabel(record.time));
        timeText.setTextColor(getTimeColor(record.time));

        contentText.setText(record.content);

        // A checked record is always disabled, with the taken icon and gray text, whatever
        // editable says. An unchecked record is enabled only when editable: it shows the open icon
        // with dark text, otherwise the locked icon with gray text.
        if (record.checked) {
            container.setEnabled(false);
            switcher.setImageResource(R.drawable.ic_medicine_taken);
            contentText.setTextColor(contentText.getResources().getColor(R.color.gray_text));
        } else {
            container.setEnabled(editable);
            if (editable) {
                switcher.setImageResource(R.drawable.ic_medicine_open);
            } else {
                switcher.setImageResource(R.drawable.ic_medicine_locked);
            }
            contentText.setTextColor(contentText.getResources().getColor(editable ? R.color.dark_text : R.color.gray_text));
        }
    }

    public String getTimeLabel(int time) {
        String timeString = "睡前";
        switch (time) {
            case 1:
                timeString = "早";
                break;
            case 5:
                timeString = "晚";
                break;
            case 3:
                timeString = "中";
                break;
            // Code 6 gives the same label as the default, so only codes 1, 3 and 5 produce
            // different text.
            case 6:
                timeString = "睡前";
                break;
        }
        return timeString;
    }

    public int getTimeColor(int time) {
        // Colours are packed ARGB ints. Codes other than 1, 3 and 5 keep this default.
        int color = -14846;
        switch (time) {
            case 1:
                color = -7696237;
                break;
            case 5:
                color = -10646610;
                break;
            case 3:
                color = -1154238;
                break;
        }
        return color;
    }

}
