/*
 * Draws a horizontal track near the bottom of the view with four evenly spaced stops. The track up
 * to the stop at lastIndex is drawn in the progress colour and the rest in grey. The stop at
 * selectedIndex gets a larger two-tone circle with its label above it. setSelection measures the
 * label once into textBounds so that onDraw only has to place it, and setLastIndex does not
 * invalidate. initPaint fixes the text size and stroke width, and onDraw changes only the colour.
 */
package me.garsavio.diabetes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ProgramIndicator extends View {

    private Paint paint;

    private int lastIndex = 0;
    /**
     * -1 means no stop is selected, since no loop index matches it.
     */
    private int selectedIndex = -1;

    private String label = "";
    private Rect textBounds;

    public ProgramIndicator (Context context) {
        super(context);
        initPaint();
    }

    public ProgramIndicator (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramIndicator (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private float dpToPx (float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initPaint () {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(12f));
        paint.setStrokeWidth(dpToPx(2f));
        textBounds = new Rect();
        // Measuring the empty label makes textBounds valid before the first setSelection.
        paint.getTextBounds(label, 0, label.length(), textBounds);
    }

    public void setSelection (int index, String label) {
        // A repeated call with the same index is ignored, even if it carries a new label.
        if (index != selectedIndex) {
            selectedIndex = index;
            this.label = label;
            paint.getTextBounds(this.label, 0, this.label.length(), textBounds);
            invalidate();
        }
    }

    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw(canvas);

        float yCenter = getHeight() - dpToPx(10f);
        float margin = dpToPx(43f);
        float xStart = margin;
        float xEnd = getWidth() - margin;
        // Four stops span three intervals: width 400 and a margin of 86px give (400 - 172) / 3 =
        // 76, with stops at 86, 162, 238 and 314.
        float intervalWidth = (getWidth() - 2f * margin) / 3f;

        float circleRadius = dpToPx(3.5f);

        // With lastIndex 2 the coloured track ends at the third stop.
        float progressEnd = xStart + lastIndex * intervalWidth;

        // draw progress line
        paint.setColor(0xff41a3e2);
        canvas.drawLine(xStart, yCenter, progressEnd, yCenter, paint);

        // draw progress to-do line
        paint.setColor(0xffd4dadd);
        canvas.drawLine(progressEnd, yCenter, xEnd, yCenter, paint);

        // draw indicator
        paint.setColor(0xff41a3e2);
        for (int i = 0; i < 4; i++) {
            float cx = xStart + i * intervalWidth;
            if (i == selectedIndex) {
                // The label is centred on its stop, 16dp above the line, in the colour the paint
                // holds at that point.
                canvas.drawText(label, cx - textBounds.width()/2, yCenter - dpToPx(16f), paint);

                // A translucent 7.5dp circle with a solid 4.5dp core; the core's colour stays on
                // the paint for the stops that follow.
                paint.setColor(0x3341a3e2);
                canvas.drawCircle(cx, yCenter, dpToPx(7.5f), paint);
                paint.setColor(0xff41a3e2);
                canvas.drawCircle(cx, yCenter, dpToPx(4.5f), paint);
            } else {
                // Stops after lastIndex are drawn grey, and the others are drawn in whatever
                // colour the paint currently holds.
                if (i > lastIndex) {
                    paint.setColor(0xffd4dadd);
                    canvas.drawCircle(cx, yCenter, circleRadius, paint);
                } else {
                    canvas.drawCircle(cx, yCenter, circleRadius, paint);
                }
            }
        }
    }

    public void setLastIndex (int index) {
        lastIndex = index;
    }

}
