/*
 * Draws a filled area chart over a fixed grid with time labels from 0:00 to 24:00. Every second
 * sample is plotted by its increase over the previous sampled value. setData only stores the
 * array. The next onDraw recomputes the chart size from the view size, turns the pending samples
 * into pixel points, then draws the grid, the labels and either the curve or, while no points
 * exist, a marker at the origin. A size change hands the last data back to setData so the points
 * are rebuilt for the new size.
 */
package me.garsavio.diabetes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import me.garsavio.diabetes.common.Utils;

public class CounterChart extends View {

    protected Paint axisPaint;
    protected Paint fillPaint;
    protected Paint labelPaint;

    private float paddingLeft;
    private float paddingTop;
    private float paddingBottom;

    private float chartHeight;
    private float chartWidth;

    private int[] pendingData;

    /**
     * The data and count last given to setData, laid out again when the size changes.
     */
    private int[] shownData;
    private int shownCount;

    /**
     * Holds x ratios i/24 for i in 0..24, so dataCount after halving must not exceed 24.
     */
    private PointF points[] = new PointF[25];

    /**
     * Holds the raw sample count from setData until consumePendingData halves it into the last
     * point index.
     */
    private int dataCount;

    private boolean showPoints = true;

    /**
     * Fraction of the x axis the curve is drawn up to; it stays 1 here, so the whole curve is
     * drawn.
     */
    private float progress = 1.f;

    private float toX(float ratio) {
        // Maps 0..1 across the chart width, offset by the left padding.
        return ratio * chartWidth + paddingLeft;
    }

    private void initPaints() {
        paddingLeft = Utils.dipToPx(getContext(), 30.f);
        paddingTop = Utils.dipToPx(getContext(), 10.f);
        paddingBottom = Utils.dipToPx(getContext(), 22.f);
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(Utils.dipToPx(getContext(), 1.f));
        axisPaint.setColor(0x99dfdee3);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0x334ba9e8);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(Utils.dipToPx(getContext(), 15));
        labelPaint.setColor(0xff2b5161);
    }

    public CounterChart(Context context) {
        super(context);
        initPaints();
    }

    public CounterChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private float toY(float ratio) {
        // Inverts the axis: with chartHeight 200 and paddingTop 10, ratio 0 maps to 210 and ratio
        // 1 to 10.
        return (1 - ratio) * chartHeight + paddingTop;
    }

    public CounterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void consumePendingData() {
        if (pendingData != null) {
            // Count 48 gives (48+1)/2 = 24, so points 0..24 read pendingData[0], [2] … [48]; the
            // array needs 2*dataCount+1 values.
            dataCount = (dataCount + 1) / 2;

            // Starting at 1 keeps the divisor positive even when no value rises.
            float max = 1.f; // minimal maximum value
            float prev = 0.f;
            for (int i = 0; i <= dataCount; i++) {
                int t = i * 2;

                float ratio = i / 24.0f;
                // x uses the chart width at this moment, which is why a size change rebuilds the
                // points.
                float x = toX(ratio);
                // increase since the previous sampled value
                float y = pendingData[t] - prev;

                if (y > max) {
                    max = y;
                }
                points[i] = new PointF(x, y);
                prev = pendingData[t];
            }
            for (int i = 0; i <= dataCount; i++) {
                PointF p = points[i];
                // The largest increase reaches 90% of the chart height; with max 20, a rise of 10
                // maps to ratio 0.45.
                p.y = toY(p.y * 0.9f / max);
            }

            // Cleared so the points are built only once for each setData call.
            pendingData = null;
        }
    }

    private void drawEmptyPoint(Canvas canvas) {
        fillPaint.setColor(0x33f66a84);
        canvas.drawCircle(toX(0), toY(0) - Utils.dipToPx(getContext(), 1),
                Utils.dipToPx(getContext(), 5.5f), fillPaint);
        fillPaint.setColor(0xfff66a84);
        canvas.drawCircle(toX(0), toY(0) - Utils.dipToPx(getContext(), 1),
                Utils.dipToPx(getContext(), 3.5f), fillPaint);
    }

    protected void drawGrid(Canvas canvas) {
        // Four horizontal lines at thirds of the height and seventeen vertical lines at sixteenths
        // of the width.
        float left = toX(0), right = toX(1), value = 0;
        final int DIV = 3;
        for (int i = 0; i <= DIV; i++, value += 1.f / DIV) {
            float y = toY(value);
            canvas.drawLine(left, y, right, y, axisPaint);
        }

        final int MAJOR_DIV = 16;
        float top = toY(0), down = toY(1);
        value = 0;
        for (int i = 0; i <= MAJOR_DIV; i++, value += 1.f / MAJOR_DIV) {
            float x = toX(value);
            canvas.drawLine(x, top, x, down, axisPaint);
        }
    }

    /**
     * A null array changes only showPoints and leaves the previous data in place. The array is
     * kept by reference and turned into points on the next onDraw.
     */
    public void setData(int[] data, int count, boolean showPoints) {
        this.showPoints = showPoints;
        if (data != null) {
            pendingData = data;
            dataCount = count;
            shownData = data;
            shownCount = count;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The points hold pixels of the old size, so the next draw lays the last data out again.
        setData(shownData, shownCount, showPoints);
    }

    public void setData(int[] data, boolean showPoints) {
        // The default of 48 samples gives 24 segments across the full width.
        setData(data, 48, showPoints);
    }

    protected void drawTimeLabels(Canvas canvas) {
        float x = toX(0);
        float adjustX = Utils.dipToPx(getContext(), 8.5f);
        float midDivX = chartWidth / 4;

        // Labels sit at quarter widths on the view's bottom edge; the three wider labels shift
        // left by 17dp instead of 8.5dp.
        canvas.drawText("0:00", x - adjustX, getHeight(), labelPaint);
        x += midDivX;
        canvas.drawText("6:00", x - adjustX, getHeight(), labelPaint);
        x += midDivX;
        canvas.drawText("12:00", x - 2 * adjustX, getHeight(), labelPaint);
        x += midDivX;
        canvas.drawText("18:00", x - 2 * adjustX, getHeight(), labelPaint);
        x += midDivX;
        canvas.drawText("24:00", x - adjustX * 2, getHeight(), labelPaint);
    }

    protected void drawCurve(Canvas canvas) {
        final Path p = new Path();
        final float bottom = toY(0);
        // Math.min keeps every curve point at least 1.5dp above the baseline in screen
        // coordinates.
        final float yLimit = bottom - Utils.dipToPx(getContext(), 1.5f);

        PointF last = null;
        p.moveTo(toX(0), bottom);
        final float mutatingX = toX(progress);
        for (int i = 0; i <= dataCount; i++) {
            final PointF now = points[i];
            // The first point lies at x ratio 0, at or before mutatingX, so last is set before any
            // interpolation.
            if (now.x <= mutatingX) {
                last = now;
                p.lineTo(now.x, Math.min(now.y, yLimit));
            }
            else {// i.e now.x > mutatingX
                // Linear interpolation at the cut-off: with last (100, 50), now (200, 30) and
                // mutatingX 150, anim_y = 40.
                float anim_y = (mutatingX - last.x) / (now.x - last.x) * (now.y - last.y) + last.y;
                p.lineTo(mutatingX, Math.min(anim_y, yLimit));
                last = new PointF(mutatingX, anim_y);
                break;
            }
        }
        if (last != null) {
            // Drops to the baseline under the last point and closes the path back to the start,
            // forming the filled area.
            p.lineTo(last.x, bottom);
            p.close();
            // drawEmptyPoint and the markers below recolour fillPaint, so the area colour is set
            // again before each fill.
            fillPaint.setColor(0x334ba9e8);
            canvas.drawPath(p, fillPaint);

            if (showPoints) {
                float adjustY = Utils.dipToPx(getContext(), 1.f);
                fillPaint.setColor(0x55f66a84);
                canvas.drawCircle(last.x, last.y - adjustY,
                        Utils.dipToPx(getContext(), 5.5f), fillPaint);
                fillPaint.setColor(0xfff66a84);
                canvas.drawCircle(last.x, last.y - adjustY, Utils.dipToPx(getContext(), 3.5f),
                        fillPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are recomputed every frame before consumePendingData, so new points use the
        // current size.
        chartHeight = getHeight() - paddingTop - paddingBottom;
        chartWidth = getWidth() - 2 * paddingLeft;

        consumePendingData();

        drawGrid(canvas);
        drawTimeLabels(canvas);

        // points[0] stays null until data has been consumed once.
        if (points[0] == null) {
            drawEmptyPoint(canvas);
        } else {
            drawCurve(canvas);
        }
    }

}
