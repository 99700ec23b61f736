/*
 * Draws a horizontal bar: a light background, rounded or square, with a left-to-right gradient
 * fill covering the `rate` fraction of the width. The fill is clipped to the background shape
 * because both are drawn into an offscreen layer and the fill paint uses SRC_ATOP. The bounding
 * rect and the gradient are cached: onSizeChanged and setColors clear them, and the next onDraw
 * rebuilds them. setRate clamps to 0..1 and redraws.
 */
package me.garsavio.diabetes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import me.garsavio.diabetes.R;

public class ProgressBar extends View {

    private RectF rect;
    private Paint bgPaint;

    private Paint progressPaint;
    private LinearGradient gradient;
    /**
     * Read from XML only in the two-argument constructor; the other constructors leave both at 0
     * until setColors is called.
     */
    private int startColor;
    private int endColor;
    /**
     * The filled fraction of the width, kept within [0, 1] by setRate.
     */
    private float rate = 0;
    private boolean rounded = true;

    public ProgressBar (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public ProgressBar (Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.progressbar);
        rounded = array.getBoolean(R.styleable.progressbar_pb_a_rounded, true);
        startColor = array.getColor(R.styleable.progressbar_pb_b_start_color, getResources().getColor(R.color._org));
        endColor = array.getColor(R.styleable.progressbar_pb_c_end_color, getResources().getColor(R.color._org));
        array.recycle();
    }

    public ProgressBar (Context context) {
        super(context);
        initPaints();
    }

    private void initPaints () {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getResources().getColor(R.color._eef0f7));

        // SRC_ATOP paints the fill only where the layer already has pixels, that is, inside the
        // background shape.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setXfermode(xfermode);
    }

    public void setColors (int start, int end) {
        startColor = start;
        endColor = end;
        gradient = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect = null;
        gradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect and gradient are built at the first draw after a size or colour change.
        if (rect == null) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
        if (gradient == null) {
            // The gradient spans the full width rather than just the filled part, so at a rate of
            // 0.5 only the first half of the colour ramp shows.
            gradient = new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.MIRROR);
            progressPaint.setShader(gradient);
        }

        // A radius of half the height gives semicircular ends; a height of 12 gives a radius of 6.
        int radius = getHeight() / 2;

        if (rate > 0) {
            // The layer gives SRC_ATOP only the background to composite against, not whatever else
            // is already on the canvas.
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            if (rounded) {
                canvas.drawRoundRect(rect, radius, radius, bgPaint);
            } else {
                canvas.drawRect(rect, bgPaint);
            }

            // With width 300 and rate 0.4, the fill's right edge is at 120.
            canvas.drawRect(0, 0, getWidth() * rate, getHeight(), progressPaint);

            // Restoring merges the layer, now holding the clipped fill, back onto the canvas.
            canvas.restoreToCount(saved);
        } else {

            // With nothing filled, only the background is drawn and no layer is needed.
            if (rounded) {
                canvas.drawRoundRect(rect, radius, radius, bgPaint);
            } else {
                canvas.drawRect(rect, bgPaint);
            }
        }
    }

    public void setRate (float rate) {
        // For example, 1.3 is stored as 1 and -0.2 as 0.
        if (rate > 1) {
            this.rate = 1;
        } else if (rate < 0) {
            this.rate = 0;
        } else {
            this.rate = rate;
        }
        invalidate();
    }
}
