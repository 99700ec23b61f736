/*
 * Draws a row of `count` dots, with the dot at `index` in the active colour and the rest in the
 * inactive colour. Defaults come from the field initialisers. The two-argument constructor
 * replaces them from XML attributes, and setDimensions and setColors replace them in code. Only
 * setIndex invalidates, so the other setters take effect at the next redraw. Nothing is drawn
 * while count is 1 or less.
 */
package me.garsavio.diabetes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

/**
 * 'pager indicator'.
 */
public class PagerIndicator extends View {

    private int count = 4;
    private int index = 0;
    /**
     * Field initialisers run after the View super constructor, so getResources is already usable
     * here.
     */
    private int activeColor = getResources().getColor(R.color._90d7c2);
    private int inactiveColor = getResources().getColor(R.color._a4b6d4);
    private int dotSpacing = 28;
    private int dotRadius = 6;

    private Paint paint;

    public PagerIndicator(Context context) {
        super(context);
        initPaint();
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        // The three-argument constructor runs first and creates the paint. The attributes below
        // then override the defaults. getDimension returns px, and the fallbacks 28 and 6 are raw
        // px.
        this(context, attrs, 0);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.pager_indicator);
        count = array.getInt(R.styleable.pager_indicator_pi_c_count, 4);
        dotSpacing = (int) array.getDimension(R.styleable.pager_indicator_pi_b_dot_spacing, 28);
        dotRadius = (int) array.getDimension(R.styleable.pager_indicator_pi_a_dot_radius, 6);
        activeColor = array.getColor(R.styleable.pager_indicator_pi_d_active_color,
                getResources().getColor(R.color._90d7c2));
        inactiveColor = array.getColor(R.styleable.pager_indicator_pi_e_inactive_color,
                getResources().getColor(R.color._a4b6d4));
        array.recycle();
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint () {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Takes dp and stores truncated px, whereas values from XML arrive already in px; at a density
     * of 2, a spacing of 14dp is stored as 28.
     */
    public void setDimensions (int dotRadius, int dotSpacing) {
        this.dotSpacing = (int) Utils.dipToPx(getContext(), dotSpacing);
        this.dotRadius = (int) Utils.dipToPx(getContext(), dotRadius);
    }

    public void setColors (int activeColor, int inactiveColor) {
        // Passing -1 for either argument leaves that colour as it is.
        if (activeColor != -1) {
            this.activeColor = activeColor;
        }
        if (inactiveColor != -1) {
            this.inactiveColor = inactiveColor;
        }
    }

    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw(canvas);

        if (count > 1) {
            // Worked case: width 200, count 4, radius 6, spacing 28 gives (200 - 5*12 - 28) / 2 =
            // 56, and the dot centres land at 62, 90, 118 and 146.
            float startX = (getWidth() - ((count + 1) * dotRadius * 2) - dotSpacing) / 2f;
            for (int i = 0 ; i < count ; i++) {
                paint.setColor(i == index ? activeColor : inactiveColor);
                // Dot centres are dotSpacing apart, measured from centre to centre.
                canvas.drawCircle(startX + dotSpacing * i + dotRadius, getHeight() / 2, dotRadius, paint);
            }
        }
    }

    public void setCount (int count) {
        this.count = count;
    }

    /**
     * The index is not clamped; a value outside 0..count-1 leaves every dot inactive.
     */
    public void setIndex (int index) {
        this.index = index;
        invalidate();
    }


}
