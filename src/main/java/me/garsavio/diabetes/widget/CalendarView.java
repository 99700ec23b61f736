/*
 * Draws a seven-column, six-row month grid under a row of weekday labels and reports a tapped day
 * as a Date. currentDate picks the month. computeDays fills dayNumbers with trailing days of the
 * previous month, the month's own days and leading days of the next month, and records
 * firstDayOffset, lastDayIndex and todayIndex. onDraw and onTouchEvent read these to colour cells
 * and to map a cell back to its month. One Calendar instance is shared and reset with setTime
 * before each use. Surface holds the sizes and paints, filled by onMeasure and then onLayout
 * before drawing.
 */
package me.garsavio.diabetes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import me.garsavio.diabetes.common.Utils;

public class CalendarView extends View {

    /**
     * Any moment inside the shown month; month steps keep its time of day, and tapped dates
     * inherit it.
     */
    private Date currentDate;
    private Calendar calendar;

    /**
     * index of day matching today, or -1 while another month is shown
     */
    private int todayIndex;

    /**
     * number of days to be draw
     */
    private final int DAY_COUNT = 42;

    /**
     * day-of-month number shown in each grid cell
     */
    private int[] dayNumbers = new int[DAY_COUNT];

    /**
     * index of first day(starts with 0)
     */
    private int firstDayOffset;

    /**
     * index of the first cell after the current month
     */
    private int lastDayIndex;

    /**
     * Width and height are set in onMeasure; layout() derives everything else from them.
     */
    static class Surface {

        public int width;

        public int height;

        public float headerHeight;

        public float cellWidth;

        public float cellHeight;

        public Paint textPaint;

        public Paint circlePaint;

        int normalTextColor = 0xff333c47;

        int outsideTextColor = 0xff8a9093;

        public int selectedTextColor = 0xffffffff;

        public int selectedColor = 0xff3ba2e5;

        public int todayColor = 0xff3374e3;

        final CalendarView view;

        Surface(CalendarView view) {
            this.view = view;
        }

        public void layout() {
            // The header takes 0.91/7 of the height and six rows share the rest; with height 800,
            // header = 800/7*1.3*0.7 = 104, cellHeight = (800-104)/6 = 116.
            headerHeight = (float) (height / 7.f * 1.3f * 0.7);
            cellHeight = (height - headerHeight) / 6;
            cellWidth = width / 7.f;

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(Utils.dipToPx(view.getContext(), 14.f));

            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setStyle(Paint.Style.FILL);

            // view.surface is this same Surface, since init assigns it before any layout; with a
            // 104 header the labels sit on y = 78.
            weekdayBaseline = view.surface.headerHeight * 3.f / 4.f;
        }

        float weekdayBaseline;

        /**
         * Labels start on Sunday, matching firstDayOffset, which counts columns from Sunday.
         */
        public String[] weekdayLabels = {
                "周日", "周一", "周二", "周三", "周四", "周五", "周六"
        };
    }

    Surface surface;

    /**
     * index of day being touched
     */
    private int pressedIndex = -1;
    /**
     * tracking for down event
     */
    private int touchDownIndex;

    private OnItemClickListener itemClickListener;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }


    /**
     * Maps a point row by row to a cell index, or to -1 inside the header. With cellWidth 154,
     * header 104 and cellHeight 116, x=400 and y=300 give col 3, row 2 and index (1*7+3)-1 = 9.
     * The result lies in 0..41 only for points within the grid.
     */
    private int pointToIndex(float x, float y) {
        if (y <= surface.headerHeight)
            return -1;
        int col = (int) Math.floor(x / surface.cellWidth) + 1;
        int row = (int) Math.floor((y - surface.headerHeight) / surface.cellHeight) + 1;

        int index = (row - 1) * 7 + col;
        return index - 1;
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private int getRow(int index) {
        // Row and column are one-based; index 9 gives row 2, column 3, undoing pointToIndex.
        return index / 7 + 1;
    }

    private int getColumn(int index) {
        return index % 7 + 1;
    }

    private void drawMarker(Canvas canvas, int index, int markerColor) {
        int col = getColumn(index);
        int row = getRow(index);
        surface.circlePaint.setColor(markerColor);
        // The circle has a 15dp radius and is centred in the cell, at (col-0.5) cell widths across
        // and (row-0.5) cell heights below the header.
        canvas.drawCircle((col - .5f) * surface.cellWidth, surface.headerHeight
                + (row - .5f) * surface.cellHeight, Utils.dipToPx(getContext(), 15), surface.circlePaint);
    }

    private void drawDayText(Canvas canvas, int index, String text, int textColor) {
        int col = getColumn(index);
        int row = getRow(index);

        surface.textPaint.setColor(textColor);
        // The baseline sits half of (cell height + text size) below the row top, treating the text
        // size as glyph height; with header 104, row 2, cell 116 and text 42, baseline =
        // 104+116+79 = 299.
        float baseline = surface.headerHeight + (row - 1) * surface.cellHeight
                + ((surface.cellHeight + surface.textPaint.getTextSize()) / 2.f);
        canvas.drawText(text, (col - 1) * surface.cellWidth
                + (surface.cellWidth - surface.textPaint.measureText(text)) / 2.f, baseline,
                surface.textPaint);
    }

    private boolean isPrevMonthDay(int index) {
        // True for the leading cells before day 1, which hold the previous month's days.
        return index < firstDayOffset;
    }

    private boolean isNextMonthDay(int index) {
        // True from the cell after the month's last day onward, which holds the next month's days.
        return index >= lastDayIndex;
    }

    /**
     * computeDays must run first, since todayIndex depends on firstDayOffset. computeDays already
     * sets todayIndex for the month shown, which here is today's, so the lines below give the
     * same value.
     */
    private void init() {
        currentDate = new Date();

        calendar = Calendar.getInstance();
        surface = new Surface(this);

        computeDays();

        calendar.setTime(currentDate);
        todayIndex = firstDayOffset + calendar.get(Calendar.DATE) - 1;
    }

    /**
     * fill the day numbers of the grid for the current month
     */
    private void computeDays() {

        calendar.setTime(currentDate);
        calendar.set(Calendar.DATE, 1);

        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // a month starting on Sunday begins in the second row
        dayInWeek = dayInWeek == Calendar.SUNDAY ? 8 : dayInWeek;
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so a month starting on Wednesday (4) gets
        // offset 3. With Sunday mapped to 8, the offset is always 1..7.
        firstDayOffset = dayInWeek - 1;
        dayNumbers[firstDayOffset] = 1;

        // fill first row with days of prev month
        if (firstDayOffset > 0) {
            // Date 0 rolls back to the last day of the previous month, giving that month's length.
            calendar.set(Calendar.DATE, 0);
            int lastDayInPrevMonth = calendar.get(Calendar.DAY_OF_MONTH);

            // The start index reduces to firstDayOffset-1 and counts down; with offset 3 after a
            // 30-day month, cells 2, 1 and 0 get 30, 29 and 28.
            for (int i = dayNumbers.length - DAY_COUNT + firstDayOffset - 1; i >= 0; i--) {
                dayNumbers[i] = lastDayInPrevMonth--;
            }
            calendar.set(Calendar.DATE, dayNumbers[0]);
        }

        // fill days of current month
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, 1);
        // One month ahead and then date 0 lands on the last day of the shown month; even from 31
        // January, the clamped 28 February rolls back to 31 January.
        calendar.set(Calendar.DATE, 0);
        int lastDayInCurrentMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Cell firstDayOffset already holds 1, so the loop writes days 2 up to the month's last
        // day.
        for (int i = 1; i < lastDayInCurrentMonth; i++) {
            dayNumbers[firstDayOffset + i] = i + 1;
        }

        // fill remaining cells with days of next month
        lastDayIndex = firstDayOffset + lastDayInCurrentMonth;
        // With offset 3 and 31 days, cells 34..41 get 1..8; the largest case, 7+31 = 38, still
        // leaves four next-month cells.
        for (int i = firstDayOffset + lastDayInCurrentMonth; i < DAY_COUNT; i++) {
            dayNumbers[i] = i - (firstDayOffset + lastDayInCurrentMonth) + 1;
        }

        if (lastDayIndex < DAY_COUNT) {
            calendar.add(Calendar.DATE, 1);
        }

        calendar.set(Calendar.DATE, dayNumbers[dayNumbers.length - 1]);

        // Today is marked only while its own month is shown.
        Calendar today = Calendar.getInstance();
        calendar.setTime(currentDate);
        // With today's month shown, starting on a Wednesday (offset 3), the 15th lands at index
        // 17.
        todayIndex = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                ? firstDayOffset + today.get(Calendar.DATE) - 1 : -1;
    }

    /**
     * Moves currentDate back one month, rebuilds the grid and redraws. It returns year and month
     * joined by a dash, with the month unpadded, so March ends in -3.
     */
    public String toPreviousMonth() {
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, -1);
        currentDate = calendar.getTime();
        computeDays();
        invalidate();
        return getYearAndmonth();
    }

    /**
     * Moves currentDate ahead one month, rebuilds the grid, redraws and returns the same
     * year-month text as getYearAndmonth.
     */
    public String toNextMonth() {
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, 1);
        currentDate = calendar.getTime();
        computeDays();
        invalidate();
        return getYearAndmonth();
    }

    public String getYearAndmonth() {
        calendar.setTime(currentDate);
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw header
        for (int i = 0; i < surface.weekdayLabels.length; i++) {
            // Each label is centred in its column by its measured width.
            float x = i * surface.cellWidth
                    + (surface.cellWidth - surface.textPaint.measureText(surface.weekdayLabels[i]))
                    / 2.f;
            canvas.drawText(surface.weekdayLabels[i], x, surface.weekdayBaseline, surface.textPaint);
        }

        // draw days
        for (int i = 0; i < dayNumbers.length; i++) {
            int textColor = surface.normalTextColor;
            // Order of checks: a pressed cell wins, then cells of other months are greyed with no
            // marker, so today's marker shows only while today is not pressed.
            if (pressedIndex == i) {
                textColor = surface.selectedTextColor;
                drawMarker(canvas, i, surface.selectedColor);
            }
            else if (isPrevMonthDay(i) || isNextMonthDay(i)) {
                textColor = surface.outsideTextColor;
            }
            else if (i == todayIndex) {
                textColor = surface.selectedTextColor;
                drawMarker(canvas, i, surface.todayColor);
            }

            drawDayText(canvas, i, dayNumbers[i] + "", textColor);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            // The paints and derived sizes are rebuilt only when the view's bounds change.
            surface.layout();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the grid takes the full screen width and two fifths of
        // the screen height, e.g. 768 px on a 1920 px screen.
        surface.width = getResources().getDisplayMetrics().widthPixels;
        surface.height = getResources().getDisplayMetrics().heightPixels * 2 / 5;
        setMeasuredDimension(surface.width, surface.height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                int newIndex = pointToIndex(event.getX(), event.getY());
                // A tap counts only if the finger lifts in the cell where it went down; a press
                // and release both in the header give -1 twice and report nothing.
                if (touchDownIndex != newIndex) { // not on the same cell
                    pressedIndex = -1;
                }
                else {
                    pressedIndex = touchDownIndex;
                }
                if (pressedIndex != -1) {
                    calendar.setTime(currentDate);
                    // The month is chosen by the cell's region, then the day is set from the grid;
                    // the time of day comes from currentDate.
                    if (isNextMonthDay(pressedIndex)) {
                        calendar.add(Calendar.MONTH, 1);
                    } else if (isPrevMonthDay(pressedIndex)) {
                        calendar.add(Calendar.MONTH, -1);
                    }

                    calendar.set(Calendar.DATE, dayNumbers[pressedIndex]);

                    Date date = calendar.getTime();
                    // A listener must be set before the first completed tap, since it is called
                    // without a null check.
                    itemClickListener.onItemClick(date);
                }
                // Cleared after every release so the highlight disappears on the redraw.
                pressedIndex = -1;
                invalidate();
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                pressedIndex = pointToIndex(event.getX(), event.getY());
                touchDownIndex = pressedIndex;
                invalidate();
            }
            break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving the gesture through ACTION_UP.
        return true;
    }

    public interface OnItemClickListener {
        public void onItemClick(Date date);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
