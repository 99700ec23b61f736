/*
 * Draws a text table of glucose readings, one row per record. Each row shows the record's date
 * right-aligned in a left margin, then eight readings centred in equal columns. setData swaps in
 * the list and requests a redraw, onDraw walks the list top to bottom, and onMeasure fixes the
 * size whatever the parent asks.
 */
package me.garsavio.diabetes.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

import me.garsavio.diabetes.model.GlucoseRecord;

public class GlucoseGroupView extends View {

    private Paint paint;
    /**
     * Raw list whose elements must be GlucoseRecord, since onDraw casts each one. Each record
     * needs at least eight glucoseValues and eight colors.
     */
    private ArrayList glucoseRecords;

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(12));
    }

    public GlucoseGroupView(Context context) {
        super(context);
        initPaint();
    }

    public GlucoseGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlucoseGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GlucoseGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    public ArrayList getGlucoseRecords() {
        return glucoseRecords;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (glucoseRecords != null) {
            float padding = dpToPx(40);

            float yStart = dpToPx(45);
            // The 45dp value is both the row pitch and the left edge of the first column, and the
            // remaining width is split into eight columns. At 3x density on a 1080px-wide view,
            // the first column starts at 135px, columns are 118.125px wide, and column 2 starts at
            // 371.25px.
            float everyWidth = (getWidth() - yStart) / 8;
            float offset = 0;
            for (GlucoseRecord glucoseRecord : (ArrayList<GlucoseRecord>) glucoseRecords) {
                offset += yStart;
                float height = offset - paint.getFontSpacing();

                // The date's right edge always lands on the 40dp padding line.
                float xStart = padding - paint.measureText(glucoseRecord.showDate);
                paint.setColor(0xFF8A9093);
                canvas.drawText(glucoseRecord.showDate, xStart, height, paint);
                for (int i = 0; i < 8; ++i) {
                    float value = glucoseRecord.glucoseValues[i];
                    String text;
                    // A value above -1 is shown to one decimal in its own colour. A value of -1 or
                    // below shows "--" in the same colour as the date.
                    if (value > -1) {
                        text = String.format("%.1f", value);
                        paint.setColor(glucoseRecord.colors[i]);
                    } else {
                        text = "--";
                        paint.setColor(0xFF8A9093);
                    }
                    xStart = yStart + everyWidth * i;
                    canvas.drawText(text, xStart + (everyWidth - paint.measureText(text)) / 2, height, paint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs: width is always the full display width and height always
        // 340dp.
        setMeasuredDimension(getResources().getDisplayMetrics().widthPixels, (int)dpToPx(340));
    }

    public void setData(ArrayList glucoseRecords) {
        this.glucoseRecords = glucoseRecords;
        invalidate();
    }

}
