/*
 * Draws three dots spread across the view's width and rotates their colors as a waiting animation.
 * Sizes depend on the width, so they are computed on the first draw. Each draw gives dot i the
 * color at (dotIndex + i) mod 3. When at least 200 ms have passed since the last step, dotIndex
 * advances and another draw is scheduled 200 ms later, which keeps the animation running.
 */
package me.garsavio.diabetes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

public class AssistantWaitReplyView extends View {
    private Paint paint = new Paint();

    /**
     * Starts at 0, so the first draw always counts as a new step.
     */
    private long lastFrameTime;
    private int dotIndex = 0;
    private int[] dotColors = new int[]{
            getResources().getColor(R.color.assistant_llm_dot1),
            getResources().getColor(R.color.assistant_llm_dot2),
            getResources().getColor(R.color.assistant_llm_dot3)
    };
    private int dotSize;
    private int dotPadding;
    private int dotSpacing;

    private boolean layoutReady = false;

    public AssistantWaitReplyView(Context context) {
        super(context);
    }

    public AssistantWaitReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssistantWaitReplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initLayout() {
        this.paint.setStyle(Paint.Style.FILL);

        dotSize = (int) Utils.dipToPx(getContext(), 8.0f);
        dotPadding = (int) Utils.dipToPx(this.getContext(), 0);
        // Example: a 100px width with 8px dots and no padding gives (100 - 24) / 2 = 38px gaps,
        // putting the dot centers at 4, 50 and 96. The divisor requires at least two colors.
        dotSpacing = (getWidth() - dotPadding * 2 - dotSize * dotColors.length) / (dotColors.length - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!layoutReady) {
            initLayout();
            layoutReady = true;
        }

        // Circle centers start half a dot in from the padding; the halves use integer division.
        float left = dotPadding + dotSize / 2;
        float top = this.getHeight() / 2;
        for (int i = 0; i < this.dotColors.length; i++) {
            // Example: with dotIndex 1 the three dots take colors 1, 2 and 0, so each color
            // appears to move one dot to the left per step.
            this.paint.setColor(dotColors[(dotIndex + i) % dotColors.length]);
            canvas.drawCircle(left, top, dotSize / 2, this.paint);
            left += dotSize + dotSpacing;
        }

        long time = System.currentTimeMillis();
        // abs lets a clock that moved backwards still trigger a step instead of stalling the
        // animation.
        if (Math.abs(time - lastFrameTime) >= 200) {
            lastFrameTime = time;

            dotIndex++;
            dotIndex %= dotColors.length;

            // Scheduled only on a step; a draw within 200 ms of the last step schedules nothing
            // and relies on the pending redraw.
            this.postInvalidateDelayed(200);
        }
    }
}
