/*
 * A text view that draws a filled dot near its top-right corner after the text while the badge
 * flag is on. setShowBadge sets the flag and invalidates. The paint is created on the first draw
 * that needs it.
 */
package me.garsavio.diabetes.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

public class TabTitleBadgeImage extends TextView {

    private boolean showBadge = false;
    private Paint paint;
    /**
     * In dp, converted to px each time the badge is drawn.
     */
    private int badgeOffset = 10;

    public TabTitleBadgeImage(Context context) {
        super(context);
    }

    public TabTitleBadgeImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTitleBadgeImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabTitleBadgeImage(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBadge) {
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(getResources().getColor(R.color.bloody));
            }
            float radius = Utils.dipToPx(getContext(), 5);

            // draw circle, (right, top)
            canvas.drawCircle(getWidth() - Utils.dipToPx(getContext(), badgeOffset) - radius, radius, radius, paint);
        }
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        invalidate();
    }

}
