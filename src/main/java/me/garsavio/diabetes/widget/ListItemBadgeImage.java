/*
 * Extends an image view with an optional filled dot near its top-right corner. setShowBadge
 * toggles the flag and invalidates. onDraw draws the normal image first and then the dot over it,
 * creating the paint the first time a badge is needed.
 */
package me.garsavio.diabetes.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

/**
 * ImageView which can draw a badge.
 */
public class ListItemBadgeImage extends ImageView {

    private boolean showBadge = false;
    private Paint paint;

    public ListItemBadgeImage(Context context) {
        super(context);
    }

    public ListItemBadgeImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemBadgeImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListItemBadgeImage(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public boolean getShowBadge() { return showBadge; }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the badge lands on top of it.
        super.onDraw(canvas);
        if (showBadge) {
            // The paint is made only when a badge is first drawn, so views that never show one
            // allocate nothing.
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(getResources().getColor(R.color.bloody));
            }
            // The centre is 5dp in from the right and top edges and the radius is also 5dp, so the
            // circle touches both edges.
            float badgeCenterX = Utils.dipToPx(getContext(), 5);
            float badgeCenterY = Utils.dipToPx(getContext(), 5);
            float radius = Utils.dipToPx(getContext(), 5);

            // draw circle, (right, top)
            canvas.drawCircle(getWidth() - badgeCenterX, badgeCenterY, radius, paint);
        }
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        invalidate();
    }

}
