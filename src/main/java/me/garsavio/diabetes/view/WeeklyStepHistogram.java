/*
 * Draws step values as a bar chart laid out in seven equal slots, with a dashed goal line, a goal
 * label at the top left, the largest value above its bar and a label under each bar. setData
 * stores the goal and a list of int arrays, each holding a bottom label at index 0 and a value at
 * index 1, and records the largest value and where it is. onDraw sizes everything from the view's
 * width and height on its first call, then scales the bars and the goal line against the larger of
 * the maximum and the goal.
 */
package me.garsavio.diabetes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

public class WeeklyStepHistogram extends View {

    private int textSize;
    private float minBarHeight;
    private String goalLabel = "- - -  目标步数";

    private int goalSteps = 0;
    /**
     * Starts at Integer.MIN_VALUE so the first item always replaces it; an empty list leaves it
     * there and maxIndex at 0.
     */
    private int maxValue = Integer.MIN_VALUE;

    private int maxIndex = 0;
    private int barStartX;
    int barWidth;
    private int labelPadding;
    private int barSpacingBase;
    private int textHeight;
    private int titleOffset;
    private int bottomLabelHeight;
    private int valueLabelGap;
    int chartHeight;
    private int bottomInset;

    int titleColor = getResources().getColor(R.color.app_yellow);
    int barColor = getResources().getColor(R.color.bar_background);
    int labelColor = getResources().getColor(R.color.text_gray);
    boolean initialized = false;
    /**
     * Raw list of int[] items; setData and onDraw cast each element to int[] and read indices 0
     * and 1.
     */
    private List data;
    private Paint paint;

    public WeeklyStepHistogram(Context context) {
        super(context);
    }

    public WeeklyStepHistogram(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeeklyStepHistogram(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads getWidth and getHeight, so it has to run after layout; onDraw calls it once, and later
     * size changes do not resize the chart. The width left after the left padding and the label
     * width is split into seven slots, each two fifths gap and three fifths bar. chartHeight is
     * the height above the bottom inset, minus the title area and room for the bottom label.
     */
    private void init() {
        minBarHeight = Utils.dipToPx(getContext(), 1);

        titleOffset = (int) Utils.dipToPx(getContext(), 12);

        labelPadding = (int) Utils.dipToPx(getContext(), 12);//柱形图左侧留白
        textSize = (int) Utils.dipToPx(getContext(), 12);//字体大小

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(textSize);
        paint.setStrokeWidth(Utils.dipToPx(getContext(), 1));
        Rect maxTextValueRect = new Rect();
        // Only the first two characters of the sample are measured; their bounds give the text
        // height used for vertical placement and the label width reserved on the right.
        paint.getTextBounds("10k", 0, 2, maxTextValueRect);
        float maxTextValueWidth = maxTextValueRect.width();
        textHeight = maxTextValueRect.height();

        //计算柱形间距及每个柱形的宽度(包括空白部分)
        barStartX = (int) ((getWidth() - labelPadding - maxTextValueWidth) / 7.0f / 5.0f * 2);
        barWidth = (int) ((getWidth() - labelPadding - maxTextValueWidth) / 7.0f / 5.0f * 3);
        barSpacingBase = barStartX;

        bottomInset = (int) Utils.dipToPx(getContext(), 33);
        bottomLabelHeight = (int) Utils.dipToPx(getContext(), 25);
        valueLabelGap = (int) Utils.dipToPx(getContext(), 5);

        //柱形图的最大高度
        chartHeight = getHeight() - bottomInset - (titleOffset + textHeight + bottomLabelHeight);

    }

    /**
     * Goals of 1000 or more pass goal/1000 to Utils.formatDecimal and append "k", so 8000 passes
     * 8.0; smaller goals print as they are, so 800 stays "800".
     */
    private String formatGoal() {
        String formatGoal;
        if (goalSteps >= 1000) {
            formatGoal = Utils.formatDecimal((double) goalSteps / 1000) + "k";
        } else {
            formatGoal = String.valueOf(goalSteps);
        }
        return formatGoal;
    }

    /**
     * Resets the maximum before scanning, so a new list never keeps the old peak. The strict
     * comparison keeps the first of equal values, so for values 5, 9, 9 the index is 1.
     */
    public void setData(int goalSteps, List data) {
        this.goalSteps = goalSteps;
        this.data = data;
        maxValue = Integer.MIN_VALUE;
        maxIndex = 0;

        //找到最大的值
        for (int i = 0; i < data.size(); i++) {
            if (((int[]) data.get(i))[1] > maxValue) {
                maxValue = ((int[]) data.get(i))[1];
                maxIndex = i;
            }
        }
    }

    public int getMaxValue() {
        return maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            init();
            initialized = true;
        }

        //绘制文字
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(titleColor);

        canvas.drawText(goalLabel, barStartX, titleOffset + textHeight, paint);

        // The goal title is drawn before this check, so an empty or absent list still shows it but
        // no bars, no bottom line and no goal line.
        if (data == null || data.size() == 0) {
            return;
        }

        // The scale top is the larger of the data maximum and the goal, so both the tallest bar
        // and the goal line fit within chartHeight. It is at least 1, as the bars divide by it.
        int localMaxValue = maxValue;
        // Example: with a goal of 8000 and a largest value of 6000 the scale top is 8000. A 6000
        // bar then gets 3/4 of chartHeight and the goal line sits at the top.
        if (goalSteps > maxValue) {
            localMaxValue = goalSteps;
        }
        if (localMaxValue == 0) {
            localMaxValue = 1;
        }

        //绘制柱形图
        paint.setColor(barColor);

        paint.setStyle(Paint.Style.FILL);

        // The bottom line ends at seven times the slot width, which is the right edge of the
        // seventh bar: barStartX + 6*(gap+bar) + bar equals 7*(gap+bar) because the gap equals
        // barStartX.
        canvas.drawLine(barStartX, getHeight() - bottomInset, (barStartX + barWidth) * 7, getHeight() - bottomInset, paint);

        for (int i = 0; i < data.size(); i++) {
            // The product and division are done in int before the result becomes a float. With
            // chartHeight 300, a value of 6000 and a scale of 8000, the bar is 225px. Bars shorter
            // than 1dp are raised to that height, so zero days still show a sliver.
            float barHeight = ((int[]) data.get(i))[1] * chartHeight / localMaxValue;

            if (barHeight < minBarHeight) {
                barHeight = minBarHeight;
            }

            //计算每一根柱形的左上点右下点坐标
            float start = barStartX + (barWidth + barSpacingBase) * i;
            // Every bar stands on the same baseline, bottomInset above the view's bottom edge.
            float localBase = getHeight() - bottomInset;
            float stepTop = localBase - barHeight;
            float stepBottom = localBase;

            //绘制柱形
            paint.setColor(barColor);
            canvas.drawRect(start, stepTop, start + barWidth, stepBottom, paint);

            //绘制最大值
            if (i == maxIndex) {
                float maxTextValueWidth = paint.measureText(String.valueOf(maxValue));
                paint.setColor(titleColor);
                // The value is centered over the bar and lifted by valueLabelGap above its top.
                // The text is measured before the color changes, because the width depends only on
                // the text size.
                canvas.drawText(String.valueOf(maxValue), start + (float) barWidth / 2 - maxTextValueWidth / 2, stepTop - valueLabelGap, paint);
            }

            //绘制最下方文字
            float dateTextWidth = paint.measureText(String.valueOf(((int[]) data.get(i))[0]));
            float dateLabelX = start + (float) (barWidth - dateTextWidth) / 2;
            // A baseline at height - (bottomInset - textHeight)/2 centers the text vertically in
            // the band below the bars.
            float dateLabelY = getHeight() - (float) (bottomInset - textHeight) / 2;
            paint.setColor(labelColor);
            canvas.drawText(String.valueOf(((int[]) data.get(i))[0]), dateLabelX, dateLabelY, paint);
        }

        //绘制目标多少步
        paint.setColor(titleColor);
        // The goal uses the same scale as the bars, so a goal equal to the scale top lands
        // chartHeight above the baseline, level with the tallest possible bar.
        float goalY = getHeight() - bottomInset - goalSteps * chartHeight / localMaxValue;

        //先绘制虚线
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{8, 4, 8, 4}, 0);

        paint.setPathEffect(dashPathEffect);
        paint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        path.moveTo(barStartX, goalY);
        // The dashed line spans the same x range as the bottom line, from barStartX to the right
        // edge of the seventh slot.
        path.lineTo((barStartX + barWidth) * 7, goalY);
        canvas.drawPath(path, paint);

        //再绘制目标步数
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // Text is drawn only after the path effect is cleared and the style is back to FILL, so
        // the goal value is not dashed; it starts 3px past the line's end and is centered on it by
        // half the text height.
        canvas.drawText(formatGoal(), (barStartX + barWidth) * 7 + 3, goalY + textHeight / 2, paint);

    }
}
