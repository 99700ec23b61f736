/*
 * Draws one glucose reading centred in the view, or a grey plus sign while no reading is set.
 * setValue stores the number and invalidates, and onDraw picks its branch by whether the value
 * still equals the -1 sentinel. On every draw the shared Paint and the two reusable rectangles are
 * recoloured and re-measured, not reallocated. The value branch draws a larger number with a
 * smaller unit line below it, both centred across the width from their measured text bounds.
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
 * Glucose indicator
 */
public class GlucoseView extends View {

    private Paint paint;
    /**
     * -1 is the "no reading" sentinel that onDraw tests for; any other value, 0 included, is drawn
     * as a number.
     */
    private float value = -1;
    private int valueColor = 0xff51d98b;
    private Rect textBounds;
    private RectF rectBounds;

    public GlucoseView(Context context) {
        super(context);
        initPaint();
    }

    public GlucoseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlucoseView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        initPaint();
    }

    /**
     * Scales dp by the display density, so at a density of 2 a 14dp bar becomes 28px.
     */
    private float dpToPx (float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initPaint () {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
        rectBounds = new RectF();
    }

    public float getValue () {
        return value;
    }

    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw(canvas);

        // This is an exact float comparison, so only the literal -1 selects the plus icon.
        if (value == -1) {
            // draw plus icon.
            paint.setColor(0xffc1c5c8);

            float lineWidth = dpToPx(1.5f);
            float lineLength = dpToPx(14f);
            float xCenter = getWidth() / 2f;
            float yCenter = getHeight() / 2f;
            // The vertical bar is 2*lineWidth wide and 2*lineLength tall, centred on the view; a
            // corner radius of lineWidth rounds its ends.
            rectBounds.set(xCenter - lineWidth, yCenter - lineLength, xCenter + lineWidth, yCenter + lineLength);

            canvas.drawRoundRect(rectBounds, lineWidth, lineWidth, paint);

            // The horizontal bar reuses the same rectangle with the x and y extents swapped, so
            // the two bars cross at the centre.
            rectBounds.set(xCenter - lineLength, yCenter - lineWidth, xCenter + lineLength, yCenter + lineWidth);
            canvas.drawRoundRect(rectBounds, lineWidth, lineWidth, paint);

        } else {
            // draw the value.
            paint.setColor(valueColor);

            // valueSize is the height of a block kept for the number, centred vertically; the
            // number's baseline sits valueTextSize below the top of that block.
            float valueSize = dpToPx(35f);
            float valueTextSize = dpToPx(20f);

            paint.setTextSize(valueTextSize);

            // String.valueOf on a float always adds a decimal part, so a value of 5 is shown as
            // "5.0".
            String text = String.valueOf(value);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // Integer centring: a width of 200 and text 60 wide put the text at x 70.
            int valueX = (getWidth() - textBounds.width()) / 2;
            float valueY = (getHeight() - valueSize) / 2 + valueTextSize;
            canvas.drawText(text, valueX, valueY, paint);

            // draw unit
            paint.setColor(0xffc1c5c8);

            float unitTextSize = dpToPx(13f);

            paint.setTextSize(unitTextSize);
            text = "mmol/L";
            paint.getTextBounds(text, 0, text.length(), textBounds);
            int textW = (getWidth() - textBounds.width()) / 2;
            // The unit baseline sits at the bottom edge of the centred block: a height of 100 and
            // a block of 70px give (70 + 100) / 2 = 85.
            float textH = (valueSize + getHeight()) / 2f;
            canvas.drawText(text, textW, textH, paint);
        }
    }

    public void setValue (float value) {
        this.value = value;
        invalidate();
    }

    /**
     * Only the value branch uses this colour, and no redraw is requested here, so the change
     * appears at the next draw.
     */
    public void setValueColor (int color) {
        valueColor = color;
    }

}
