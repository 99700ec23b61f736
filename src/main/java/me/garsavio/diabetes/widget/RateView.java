/*
 * Draws a circular progress badge: a caption, the percentage and a short message as three lines of
 * text, plus a ring in the width-by-width square at the top. At exactly 100 it uses the completion
 * texts and a full ring in the completion colour. Otherwise it uses the in-progress texts and, as
 * in RateImage, a solid arc in proportion to rate with a faint remainder. The paint is set up
 * again on each draw and reset at the end. setRate stores the value and invalidates.
 */
package me.garsavio.diabetes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 当前进度view
 */
public class RateView extends View {

    private Rect textBounds;
    private RectF rect;
    private Paint paint;
    private int rate;

    public RateView (Context context) {
        super(context);
        initPaint();
    }

    public RateView (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }
    private float dpToPx (float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initPaint () {
        paint = new Paint();
        textBounds = new Rect();
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This must be set on every draw because paint.reset at the end of onDraw clears it.
        paint.setAntiAlias(true);

        float margin = dpToPx(2f);
        float rateTextSize = dpToPx(10f);
        float adviceTextSize = dpToPx(12f);

        if (rate == 100) {
            paint.setColor(0xff51c095);
            paint.setTextSize(rateTextSize);
            String text = "已完成";
            paint.getTextBounds(text, 0, text.length(), textBounds);

            // The caption baseline sits margin above the midpoint of the width, which is the
            // centre of the ring's square.
            canvas.drawText(text, (getWidth() - textBounds.width()) / 2, getWidth() / 2 - margin, paint);

            text = "100%";
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // The percentage baseline sits margin plus its own text height below that midpoint.
            canvas.drawText(text, (getWidth() - textBounds.width()) / 2, getWidth()/2 + margin + textBounds.height(), paint);

            paint.setTextSize(adviceTextSize);
            text = "非常棒!";
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // The message baseline is a third of its text height above the bottom edge, using
            // integer division.
            canvas.drawText(text, (getWidth() - textBounds.width()) / 2, getHeight() - textBounds.height() / 3, paint);

            float roundCornerWidth = dpToPx(2f);
            paint.setStrokeWidth(roundCornerWidth * 2);

            paint.setStyle(Paint.Style.STROKE);
            // The ring's square has the side of the view's width and is inset by half the 4dp
            // stroke, so the message below it falls outside the ring.
            rect.set(roundCornerWidth, roundCornerWidth, getWidth() - roundCornerWidth, getWidth() - roundCornerWidth);
            canvas.drawArc(rect, 0, 360, false, paint);
        } else {

            paint.setColor(0xff41a3e2);
            paint.setTextSize(rateTextSize);
            String text = "已进行";
            paint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, (getWidth() - textBounds.width()) / 2, getWidth() / 2 - margin, paint);

            text = rate + "%";
            paint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, (getWidth() - textBounds.width()) / 2, getWidth()/2 + margin + textBounds.height(), paint);

            paint.setTextSize(adviceTextSize);
            text = "继续努力!";
            paint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, (getWidth() - textBounds.width()) / 2, getHeight() - textBounds.height() / 3, paint);

            float roundCornerWidth = dpToPx(2f);
            paint.setStrokeWidth(roundCornerWidth * 2);

            paint.setStyle(Paint.Style.STROKE);
            rect.set(roundCornerWidth, roundCornerWidth, getWidth() - roundCornerWidth, getWidth() - roundCornerWidth);

            // Rate 0 gives a full faint ring.
            if (rate == 0) {
                paint.setColor(0x3341a3e2);
                canvas.drawArc(rect, 0, 360, false, paint);
            } else if (rate == 100) {
                paint.setColor(0xff41a3e2);
                canvas.drawArc(rect, 0, 360, false, paint);

            } else {
                int fromAngle = -89;
                // Integer math: a rate of 33 gives 118 degrees; the solid arc runs 116 degrees
                // from -89 to 27, and the faint arc runs from 29 to 269, which leaves 2-degree
                // gaps.
                int progressAngle = rate * 360 / 100;

                paint.setColor(0xff41a3e2);
                canvas.drawArc(rect, fromAngle, progressAngle - 2, false, paint);

                paint.setColor(0x3341a3e2);
                canvas.drawArc(rect, fromAngle + progressAngle, 358 - progressAngle, false, paint);
            }

        }
        // Clears colour, text size, stroke and style, including antialiasing, so the next draw
        // starts from defaults.
        paint.reset();
    }

    public void setRate (int rate) {
        this.rate = rate;
        invalidate();
    }

}
