/*
 * Draws a square gauge: a dashed 270-degree ring split by a percent into a completed arc and a
 * remaining arc, with the percent in large bold text at the center and a fixed label near the
 * bottom gap of the ring. onMeasure forces a square of the smaller offered side, paints and pixel
 * sizes are built on the first onDraw, and setPercent clamps the value that onDraw reads.
 */
package me.garsavio.diabetes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

public class TodayStepCircle extends View {
    /**
     * Set true after the first onDraw has run init, so the paints and dip-to-pixel sizes are built
     * only once per view.
     */
    boolean initialized = false;
    private float strokeWidth = 0;
    private Paint strokePaint;
    private int percent = 60;
    private Paint textPaint;

    /**
     * Colors are read from resources when the view is constructed, before any constructor body
     * runs.
     */
    private int completedColor = getResources().getColor(R.color.app_yellow);
    private int remainingColor = getResources().getColor(R.color.text_dark_gray);
    private String label = "完成度";
    private int padding;

    public TodayStepCircle(Context context) {
        super(context);
    }

    public TodayStepCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TodayStepCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the ring paint with a 6dp stroke dashed 2px on and 3px off, a fill paint for text,
     * and a 10dp padding between the view edge and the ring.
     */
    private void init() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeWidth = Utils.dipToPx(getContext(), 6);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);

        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{2, 3}, 0);
        strokePaint.setPathEffect(dashPathEffect);

        padding = (int) Utils.dipToPx(getContext(), 10);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            init();
            initialized = true;
        }
        // The ring's bounds are inset by half the stroke width plus the padding, so the whole
        // stroke lies inside the view; a 300px view with an 18px stroke and 30px padding gives a
        // box from 39 to 261.
        RectF rectF = new RectF(strokeWidth / 2 + padding, strokeWidth / 2 + padding, getWidth() - strokeWidth / 2 - padding, getHeight() - strokeWidth / 2 - padding);
        strokePaint.setColor(completedColor);
        //已完成部分
        canvas.drawArc(rectF, 135, percent * 270 / 100, false, strokePaint);

        strokePaint.setColor(remainingColor);
        // The remaining arc starts where the completed one ended; with percent 60 it starts at 297
        // and sweeps 40*270/100 = 108 degrees, which leaves the bottom 90 degrees open.
        canvas.drawArc(rectF, percent * 270 / 100 + 135, (100 - percent) * 270 / 100, false, strokePaint);

        //显示百分比文字
        textPaint.setColor(completedColor);
        textPaint.setTextSize(Utils.dipToPx(getContext(), 25));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        String percentStr = percent + "%";
        Rect percentRect = new Rect();
        textPaint.getTextBounds(percentStr, 0, percentStr.length(), percentRect);

        float percentHeight = percentRect.height();
        float percentWidth = percentRect.width();
        // x centers the text horizontally, and a baseline at (textHeight + viewHeight)/2 puts the
        // middle of the text on the view's vertical center.
        canvas.drawText(percentStr, (getWidth() - percentWidth) / 2, (percentHeight + getHeight()) / 2, textPaint);

        //显示完成度文字
        textPaint.setColor(remainingColor);
        textPaint.setTextSize((int)Utils.dipToPx(getContext(), 15));
        textPaint.setTypeface(Typeface.DEFAULT);
        Rect labelRect = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), labelRect);

        float labelWidth = labelRect.width();
        // The label's baseline sits one padding plus one stroke width above the bottom edge,
        // inside the open gap at the bottom of the ring.
        canvas.drawText(label, (getWidth() - labelWidth) / 2, getHeight() - padding - strokeWidth, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the sizes of the specs are read, and the smaller one becomes both sides, so a 400
        // by 300 offer measures as 300 by 300.
        if (width < height) {
            setMeasuredDimension(width, width);
        } else {
            setMeasuredDimension(height, height);
        }
    }

    public void setPercent(int percent) {
        // Values outside 0 to 100 are clamped, so 150 becomes 100 and -5 becomes 0; the arcs
        // therefore never sweep more than 270 degrees in total.
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }
        this.percent = percent;
    }
}
