/*
 * Draws one ruler segment that stands for a single value. Each segment has ten ticks and a text
 * label. The tick at the start is long, the fifth is medium and the others are short. update
 * stores the value, label and orientation and requests a redraw, and both onDraw and onMeasure
 * branch on orientation. The segment is 60dp along the scrolling axis and takes its other size
 * from the measure spec. Horizontal segments count from the left edge, and vertical ones count
 * upward from the bottom.
 */
package me.garsavio.base.widget.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

public class RulerView extends View {
    private final int colorTick;
    private final int colorText;
    private Paint paint;
    private String label;
    private Rect textBounds;
    private int value;
    private int orientation = LinearLayoutManager.HORIZONTAL;

    /**
     * The stroke width is 2dp. The tick loops shift each tick by half of it so the tick on the
     * segment edge is drawn fully inside.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(Utils.dipToPx(getContext(), 12));
        paint.setStrokeWidth(Utils.dipToPx(getContext(), 2));
    }

    public RulerView(Context context) {
        super(context);
        colorTick = getResources().getColor(R.color.ruler_tick);
        colorText = getResources().getColor(R.color.dark_text);
        initPaint();
    }

    private void drawHorizontalRuler(Canvas canvas) {
        paint.setColor(colorTick);
        float tickLenL = Utils.dipToPx(getContext(), 25);
        float tickLenM = Utils.dipToPx(getContext(), 22);
        float tickLenS = Utils.dipToPx(getContext(), 15);
        // Example: a 60dp-wide segment gives 6dp blocks, so tick i sits at 6i dp plus 1dp of
        // stroke inset.
        float block = getWidth() / 10f;
        float strokeSize = paint.getStrokeWidth() / 2;
        for (int i = 0; i < 10; i++) {
            float left = i * block + strokeSize;
            canvas.drawLine(left, 0,
                    left, i == 0 ? tickLenL : i == 5 ? tickLenM : tickLenS, paint);
        }

        paint.setColor(colorText);
        if (textBounds == null) {
            textBounds = new Rect();
        }
        paint.getTextBounds(label, 0, label.length(), textBounds);
        // The baseline sits the text height plus 35dp below the top, which is clear of the 25dp
        // long tick.
        float ty = textBounds.height() + Utils.dipToPx(getContext(), 35);
        // This centres the label on x = 0, the edge where tick 0 is drawn.
        float tx = -textBounds.width() / 2F;
        canvas.drawText(label, tx, ty, paint);
    }

    private void drawVerticalRuler(Canvas canvas) {
        paint.setColor(colorTick);
        // These are start x values. Each tick runs from its start to the right edge, so the tick
        // lengths match the horizontal 25, 22 and 15dp.
        float tickLenL = getWidth() - Utils.dipToPx(getContext(), 25);
        float tickLenM = getWidth() - Utils.dipToPx(getContext(), 22);
        float tickLenS = getWidth() - Utils.dipToPx(getContext(), 15);
        float block = getHeight() / 10f;
        float strokeSize = paint.getStrokeWidth() / 2;
        for (int i = 0; i < 10; i++) {
            // Ticks count upward: tick 0 sits at the bottom edge, inset by half the stroke width,
            // and tick i is i blocks above it.
            float top = getHeight() - i * block - strokeSize;
            canvas.drawLine(i == 0 ? tickLenL : i == 5 ? tickLenM : tickLenS, top, getWidth(), top, paint);
        }

        paint.setColor(colorText);
        if (textBounds == null) {
            textBounds = new Rect();
        }
        paint.getTextBounds(label, 0, label.length(), textBounds);
        // The baseline is half the text height below the bottom edge, which centres the label
        // roughly on tick 0.
        float ty =  getHeight() + textBounds.height() / 2;
        float tx = getWidth() - textBounds.width() - Utils.dipToPx(getContext(), 35);
        canvas.drawText(label, tx, ty, paint);
    }

    /**
     * onDraw calls label.length(), so update must give a non-null label before the first draw.
     */
    public void update(int value, String label, int orientation) {
        this.orientation = orientation;
        this.value = value;
        this.label = label;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawHorizontalRuler(canvas);
        } else {
            drawVerticalRuler(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            int width = (int) Utils.dipToPx(getContext(), 60);
            int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);
        } else {
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int height = (int) Utils.dipToPx(getContext(), 60);
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Unlike update, this only stores the value. It does not redraw or request a new layout.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
