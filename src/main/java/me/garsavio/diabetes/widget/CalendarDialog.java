/*
 * Shows a month calendar in a full-width dialog pinned to the top of the window, with a date
 * caption that steps a month back or forward together with the grid. The dialog's own calendar and
 * the CalendarView's month move in step only through onPreviousClick and onNextClick, and both
 * start at the current moment. A tapped day later than now only raises a toast. Any other tap,
 * when a listener is set, closes the dialog and passes the day to the listener as yyyy-MM-dd text.
 */
package me.garsavio.diabetes.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.garsavio.base.g6g7.G7Dialog;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;

public class CalendarDialog extends G7Dialog {

    TextView mTvDate;

    CalendarView mCvCalendar;

    /**
     * Drives the caption only; it is separate from the CalendarView's own date and is kept in step
     * by the two click handlers.
     */
    private Calendar calendar = Calendar.getInstance();

    private void updateDateText() {
        // Calendar.MONTH is zero-based, hence the +1; year, month and day are zero-padded between
        // the year, month and day characters.
        mTvDate.setText(String.format("%04d年%02d月%02d日",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE)));

    }

    public interface OnDateChangedListener {
        /**
         * @param date yyyy-MM-dd
         */
        public void onDateChanged(String date);
    }

    public OnDateChangedListener dateChangedListener;

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.dateChangedListener = listener;
    }


    public void onPreviousClick(View v) {
        mCvCalendar.toPreviousMonth();
        // Calendar.add clamps the day to the target month's length, so the caption's day can
        // drift, e.g. 31 January plus one month gives 28 February, and back again gives 28
        // January.
        calendar.add(Calendar.MONTH, -1);
        updateDateText();
    }

    public void onNextClick(View v) {
        mCvCalendar.toNextMonth();
        calendar.add(Calendar.MONTH, 1);
        updateDateText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Window w = getDialog().getWindow();
        // The window is sized to full width and content height and pinned to the top before the
        // content is inflated.
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        w.setGravity(Gravity.TOP);
        w.setWindowAnimations(R.style.CalendarDialogWindowAnim);
        // Inflated with a null parent, so no container is used to build the root's layout params.
        View v = inflater.inflate(R.layout.dialog_calendar, null);
        // Binding must come before updateDateText and the listener setup, since both use the bound
        // fields.
        ButterKnife.inject(this, v);

        updateDateText();

        mCvCalendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(Date date) {
                // Dates after the current moment are refused with a toast and the dialog stays
                // open.
                if (date.getTime() > System.currentTimeMillis()) {
                    ToastHelper.getInstance().showToastText("未来日期，暂无数据");
                }
                else if (dateChangedListener != null) {
                    // The dialog is dismissed before the listener runs; with no listener set, a
                    // tap on a past day does nothing.
                    dismiss();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    dateChangedListener.onDateChanged(sdf.format(date));
                }
            }
        });
        return v;
    }
}
