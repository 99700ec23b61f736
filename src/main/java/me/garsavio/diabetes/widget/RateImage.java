/*
 * Draws a percentage ring over the image. At a rate of 0 it draws a full faint ring, at 100 a full
 * solid ring, and otherwise a solid arc clockwise from the top followed by a faint arc for the
 * rest. The ring's bounding square is computed on the first draw from the view size and the stroke
 * width, and is reused after that. setRateAndColor sets both values and invalidates.
 */
package me.garsavio.diabetes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class RateImage extends ImageView {

    private Paint paint;
    private int color = 0xff41a3e2;
    private int rate;
    private RectF rect;

    public RateImage(Context context) {
        super(context);
        initPaint();
    }

    public RateImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private float dpToPx (float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initPaint () {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(dpToPx(4f));
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setRateAndColor (int rate, int color) {
        this.rate = rate;
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null) {
            // Insetting by half the stroke keeps the stroke inside the view. Width 100, height 80
            // and a 4px stroke give an inset of 2, a left edge of 10 + 2 = 12, and the rect (12,
            // 2, 88, 78).
            float radius = paint.getStrokeWidth() / 2;
            float xCenter = (getWidth() - getHeight()) / 2 + radius;
            rect = new RectF(xCenter, radius, getWidth() - xCenter, getHeight() - radius);
        }

        if (rate == 0) {
            // ANDing with 0x33ffffff keeps the RGB bits and caps alpha at 0x33, so an opaque
            // colour becomes faint.
            paint.setColor(color & 0x33ffffff);
            canvas.drawArc(rect, 0, 360, false, paint);
        } else if (rate == 100) {
            paint.setColor(color);
            canvas.drawArc(rect, 0, 360, false, paint);
        } else {
            // -90 is the top of the circle in Android arc angles, so -89 starts one degree
            // clockwise from the top.
            int fromAngle = -89;
            // For a rate of 25 the angle is 90: the solid arc runs 88 degrees from -89 to -1, and
            // the faint arc runs 268 degrees from 1, which leaves 2-degree gaps at both joins.
            int progressAngle = rate * 360 / 100;

            paint.setColor(color);
            canvas.drawArc(rect, fromAngle, progressAngle - 2, false, paint);

            paint.setColor(color & 0x33ffffff);
            canvas.drawArc(rect, fromAngle + progressAngle, 358 - progressAngle, false, paint);
        }
    }

}
