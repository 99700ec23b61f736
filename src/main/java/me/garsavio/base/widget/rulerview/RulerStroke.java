/*
 * Draws a frame with a notch: a filled triangle hangs from the top centre, and a line traces the
 * top edge, both slanted sides of the triangle, both side edges and the bottom edge. The triangle
 * is 30dp wide and 15dp deep, and it is rebuilt on each draw from the current width. The two color
 * setters only store the value and do not call invalidate, so a new color shows on the next draw.
 */
package me.garsavio.base.widget.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RulerStroke extends View {
    private Paint paint;
    private Path trianglePath;
    private int strokeColor = 0xAACACACA;
    private int triangleColor = Color.WHITE;

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public RulerStroke(Context context) {
        super(context);
        initPaint();
    }

    public RulerStroke(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerStroke(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float triangleHalfSide = dpToPx(15);
        float triangleLeft = getWidth() / 2 - triangleHalfSide;
        float triangleRight = getWidth() / 2 + triangleHalfSide;

        // The Path is created once and reset on later draws, so onDraw does not allocate a new one
        // each frame.
        if (trianglePath == null) {
            trianglePath = new Path();
        } else {
            trianglePath.reset();
        }
        trianglePath.moveTo(triangleLeft, 0f);
        trianglePath.lineTo(triangleRight, 0f);
        trianglePath.lineTo(getWidth() / 2, triangleHalfSide);
        trianglePath.close();

        paint.setColor(triangleColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(trianglePath, paint);

        // A stroke is centred on its line, so each line sits half a width in from the edge and the
        // paint uses twice that width. The full 1dp stroke then stays inside the view: at y =
        // 0.5dp it covers 0 to 1dp.
        float strokeWidth = dpToPx(0.5f);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth * 2);
        canvas.drawLine(0, strokeWidth, triangleLeft, strokeWidth, paint);
        // These two lines outline the triangle's slanted sides, from the top line down to its tip
        // and back up.
        canvas.drawLine(triangleLeft, strokeWidth, getWidth() / 2, triangleHalfSide, paint);
        canvas.drawLine(getWidth() / 2, triangleHalfSide, triangleRight, strokeWidth, paint);
        canvas.drawLine(triangleRight, strokeWidth, getWidth(), strokeWidth, paint);
        canvas.drawLine(strokeWidth, 0, strokeWidth, getHeight(), paint);
        canvas.drawLine(getWidth() - strokeWidth, 0, getWidth() - strokeWidth, getHeight(), paint);
        canvas.drawLine(0, getHeight() - strokeWidth, getWidth(), getHeight() - strokeWidth, paint);
    }

    public void setColorStroke(int color) {
        strokeColor = color;
    }

    public void setColorTriangle(int color) {
        triangleColor = color;
    }
}
