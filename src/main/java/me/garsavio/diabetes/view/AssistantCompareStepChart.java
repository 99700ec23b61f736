/*
 * Draws a step-count chart comparing series over a time-of-day axis. It shows a two-line legend at
 * the top, a baseline, each series as a path, a step label at each series' last point, and start
 * and end times below. setData stores the series and finds the largest step count, which scales
 * every point so that count reaches the top of the plot area. On the first onDraw, measureLayout
 * derives paints and sizes from the view's size, and onDraw uses them after that. Series 0 is
 * drawn with the dashed line paint and series 1 as a solid compare-color path. The first legend
 * line shares series 1's color and the second shares series 0's.
 */
package me.garsavio.diabetes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.Utils;

public class AssistantCompareStepChart extends View {
    private Paint textPaint;
    private Paint linePaint;

    private float strokeWidth = 0;
    private float labelOffset = 0;
    private int textSize;

    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private int lineSpacing;

    private int plotHeight;
    private int plotWidth;

    private int horizontalMargin;
    private int labelSpacing;
    int contentHeight;
    int textHeight;
    /**
     * Null until setData is called; onDraw then draws only the legend.
     */
    private ArrayList stepData;
    private int maxStep = Integer.MIN_VALUE;
    /**
     * Index 0 holds the start minute and index 1 the end minute of the x axis. The time labels
     * show just these two values.
     */
    private int[] timeRange = new int[2];

    private int axisColor = getResources().getColor(R.color.chart_axis);
    private int labelColor = getResources().getColor(R.color.chart_label);
    private int stepColor = getResources().getColor(R.color.chart_dashline);
    private int compareColor = getResources().getColor(R.color.chart_today_step);
    String[] legends = new String[]{"------ 今日步数","- - -  周平均步数"};

    /**
     * Measurements come from the view size at the first draw and are kept after that.
     */
    private boolean initialized = false;

    public AssistantCompareStepChart(Context context) {
        super(context);
    }

    public AssistantCompareStepChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssistantCompareStepChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Converts minutes of the day to HH:mm. For example, 450 gives 7 hours and 30 minutes,
     * "07:30". Hours are not wrapped, so 1500 gives "25:00".
     */
    public static String formatTime(int minutes) {
        int hour = minutes / 60;
        int min = minutes % 60;

        return String.format("%02d", hour) + ":" + String.format("%02d", min);
    }

    /**
     * Needs the view's final size, so it runs on the first onDraw.
     */
    private void measureLayout() {
        strokeWidth = Utils.dipToPx(this.getContext(), 1.0f);
        labelOffset = Utils.dipToPx(this.getContext(), 2.0f);

        this.textSize = (int) Utils.dipToPx(this.getContext(), 12.0f);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextSize(this.textSize);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(stepColor);

        // 6px dash, 4px gap, repeated; only linePaint carries it, so paths drawn with it are
        // dashed.
        DashPathEffect effect = new DashPathEffect(new float[]{6, 4, 6, 4}, 0);
        linePaint.setPathEffect(effect);

        Rect bounds = new Rect();
        // The height of the digits "10" serves as the row height for the legend and time labels.
        textPaint.getTextBounds("10", 0, 2, bounds);
        this.textHeight = bounds.height();

        paddingTop = (int) Utils.dipToPx(this.getContext(), 8);
        paddingLeft = (int) Utils.dipToPx(this.getContext(), 8.0f);
        paddingRight = (int) Utils.dipToPx(this.getContext(), 15.0f);
        lineSpacing = (int) Utils.dipToPx(this.getContext(), 3.0f);
        paddingBottom = (int) Utils.dipToPx(this.getContext(), 36.0f);
        horizontalMargin = (int) Utils.dipToPx(this.getContext(), 14.0f);
        plotWidth = this.getWidth() - paddingLeft - paddingRight;
        labelSpacing = (int) Utils.dipToPx(this.getContext(), 13);

        // One text row per legend line plus the gaps between them. For example, two lines with
        // 12px text and a 3px gap give 27.
        contentHeight = this.textHeight * legends.length + (legends.length - 1) * lineSpacing;
        // At density 1 with 12px text, a 300px-tall view gets 300 - 36 - 8 - 27 - 13 = 216px of
        // plot height.
        plotHeight = this.getHeight() - paddingBottom - paddingTop - contentHeight  - labelSpacing;
    }

    /**
     * @param maxTime  end of the time axis, in minutes of the day
     * @param timeData step series, each a list of {minute, steps} points
     */
    public void setData(int maxTime, ArrayList timeData) {
        // Each point is an int[]{minute, steps}. maxStep becomes the largest step count across all
        // series of this data.
        timeRange[0] = 420; // start 7 am
        // maxTime must be greater than the 420 start, because onDraw divides the plot width by
        // their difference.
        timeRange[1] = maxTime;
        stepData = timeData;
        maxStep = Integer.MIN_VALUE;
        for (int i = 0; i < timeData.size(); i++) {
            List data = (List) timeData.get(i);
            for (int j = 0; j < data.size(); j++) {
                if (((int[]) data.get(j))[1] > maxStep) {
                    maxStep = ((int[]) data.get(j))[1];
                }
            }
        }
        LogUtil.logDebug("maxstep", maxStep);
        // An all-zero data set would leave a zero divisor for onDraw's vertical scaling. Raising
        // it to 1 keeps every point on the baseline.
        if (maxStep == 0) {
            maxStep = 1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.initialized == false) {
            this.measureLayout();
            this.initialized = true;
        }

        textPaint.setColor(compareColor);
        // The second legend baseline is one text row plus lineSpacing below the first, matching
        // contentHeight.
        canvas.drawText(legends[0], paddingLeft, textHeight + paddingTop, textPaint);
        textPaint.setColor(stepColor);
        canvas.drawText(legends[1],paddingLeft,textHeight * 2 + lineSpacing + paddingTop,textPaint);


        if (stepData == null || stepData.size() == 0) {
            return;
        }

        textPaint.setColor(axisColor);

        // The baseline sits one pixel above the bottom padding and is drawn with the text paint in
        // the axis color. Every point is measured up from this same y.
        float y = this.getHeight() - paddingBottom - 1;
        canvas.drawLine(horizontalMargin, y, this.getWidth() - horizontalMargin, y, textPaint);
        for (int i = 0; i < stepData.size(); i++) {
            // This color is used for the point labels; series 1's path color is set again before
            // drawing it.
            if (i == 1) {
                textPaint.setColor(compareColor);
            } else if (i == 0){
                textPaint.setColor(stepColor);
            }
            Path path = new Path();
            float minus = 0;
            // Example: 300px of plot width over minutes 420 to 1320 gives 1/3px per minute, so
            // minute 720 lands 100px right of horizontalMargin.
            float widthPerMin = (float) plotWidth / (timeRange[1] - timeRange[0]);
            float y2 = this.getHeight() - paddingBottom - 1;

            for (int j = 0; j < ((ArrayList) stepData.get(i)).size(); j++) {

                float x = horizontalMargin + (((int[]) ((ArrayList) stepData.get(i)).get(j))[0] - timeRange[0]) * widthPerMin;
                // Integer math before the float store truncates. For example, 5000 steps with
                // plotHeight 216 and maxStep 8000 gives 1080000 / 8000 = 135px above the baseline.
                minus = ((int[]) ((ArrayList) stepData.get(i)).get(j))[1] * plotHeight / maxStep;
                if (j == 0) {
                    path.moveTo(x, y2 - minus);
                } else {
                    path.lineTo(x, y2 - minus);
                }
                if (j == ((ArrayList) stepData.get(i)).size() - 1) {
                    // The label is the step count followed by 步. Its right edge ends at the
                    // point's x.
                    float labelWidth = textPaint.measureText(((int[]) ((ArrayList) stepData.get(i)).get(j))[1] + "步");
                    float left = x - labelWidth;
                    // Drawing series 1's path leaves the text paint in STROKE style, so labels
                    // need FILL again.
                    textPaint.setStyle(Paint.Style.FILL);
                    // Series 1 always keeps its label at the point. The check below compares
                    // with series 1's last label, so it runs only when that series has a point.
                    if (i == 1){
                        canvas.drawText(((int[]) ((ArrayList) stepData.get(i)).get(j))[1] + "步", left, y2 - minus - labelOffset, textPaint);
                    }else if (stepData.size() > 1 && !((ArrayList) stepData.get(1)).isEmpty() &&
                        Math.abs(((int[]) ((ArrayList) stepData.get(0)).get(((ArrayList) stepData.get(0)).size() - 1))[1] -
                        ((int[]) ((ArrayList) stepData.get(1)).get(((ArrayList) stepData.get(1)).size() - 1))[1]) * plotHeight / maxStep
                        <= textHeight){
                        // the last labels of both series would overlap, so shift this one further left
                        canvas.drawText(((int[]) ((ArrayList) stepData.get(i)).get(j))[1] + "步", left - labelWidth, y2 - minus - labelOffset, textPaint);
                    }else {
                            // Reached when the two last points are more than a text row apart. For
                            // example, 5000 and 6000 steps with plotHeight 216 and maxStep 8000
                            // differ by 27px, above 12px text, so the label stays at its point;
                            // 5000 and 5100 differ by 2px and take the shifted branch.
                            canvas.drawText(((int[]) ((ArrayList) stepData.get(i)).get(j))[1] + "步", left, y2 - minus - labelOffset, textPaint);
                    }
                }

            }
            // Series 1 gets a solid stroke in the compare color; every other series uses the
            // dashed line paint.
            if (i == 1){
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setColor(compareColor);
                canvas.drawPath(path,textPaint);
            }else {
                canvas.drawPath(path, linePaint);
            }
        }
        // The paint is reset to fill for the time labels below the axis.
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(labelColor);
        int y3;
        int columnWidth;
        float x;
        // Places the time row near the middle of the bottom padding. For example, height 300,
        // padding 36 and text 12 give 300 - 12 = 288.
        y3 = this.getHeight() - (paddingBottom - textHeight) / 2;
        // timeRange holds only the start and end, so one column spans the whole width. The last
        // label is pulled in to the right edge.
        columnWidth = (this.getWidth() - horizontalMargin * 2) / (timeRange.length - 1);
        x = horizontalMargin;
        for (int i = 0; i < timeRange.length; i++) {
            if (i == timeRange.length - 1) {
                float labelWidth = textPaint.measureText(formatTime(timeRange[i]));
                // The first label starts at horizontalMargin; the last is right-aligned to
                // paddingRight using its measured width.
                x = this.getWidth() - paddingRight - labelWidth;
            }
            canvas.drawText(formatTime(timeRange[i]), x, y3, textPaint);
            x = x + columnWidth;
        }
    }
}
