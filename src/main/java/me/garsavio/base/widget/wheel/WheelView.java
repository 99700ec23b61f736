/*
 * A custom View that draws text rows from a WheelAdapter and turns touch into row changes. A
 * GestureDetector handles touches: a drag calls scrollRows directly, and a fling starts the
 * Scroller, whose steps computeScroll feeds back into scrollRows. currentItem and offset together
 * give the position. scrollRows keeps offset within half a row by moving currentItem, settle
 * animates what remains back to zero, and onDraw paints the rows around currentItem shifted by
 * offset.
 */
package me.garsavio.base.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: the adapter's items in rows, the current one in the middle between two
 * lines. Drag or fling to turn it; it settles on the nearest row. Every change of the current item,
 * also by setCurrentItem, goes to the changing listeners.
 */
public class WheelView extends View {
   private WheelAdapter adapter;
   private int currentItem;
   /** How far the rows are pulled down from the current item's place, in px. */
   private float offset;
   private final int itemHeight;
   private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final Paint linePaint = new Paint();
   private final Scroller scroller;
   /**
    * The Scroller reports absolute positions counted from 0. This field remembers the last one, so
    * each position can be turned into a step.
    */
   private int lastScrollY;
   private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
   private final GestureDetector gestureDetector;

   public WheelView(Context context) {
      this(context, null);
   }

   public WheelView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, this.getResources().getDisplayMetrics());
      this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, this.getResources().getDisplayMetrics()));
      this.textPaint.setTextAlign(Paint.Align.CENTER);
      this.linePaint.setColor(Color.LTGRAY);
      this.scroller = new Scroller(context);
      this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
         public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            return true;
         }

         public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector reports the upward distance since the last event, so it is negated
            // to give the downward dy that scrollRows expects.
            scrollRows(-distanceY);
            return true;
         }

         public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // The wide bounds leave the wheel's ends, as clamped by scrollRows, as the only limit
            // that matters.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -100000, 100000);
            invalidate();
            return true;
         }
      });
   }

   public void setAdapter(WheelAdapter adapter) {
      this.adapter = adapter;
      this.offset = 0;
      // With an empty adapter, setCurrentItem(0) fails its range check, so currentItem keeps its
      // old value.
      if (this.currentItem >= adapter.getItemsCount()) {
         this.setCurrentItem(Math.max(0, adapter.getItemsCount() - 1));
      }
      this.invalidate();
   }

   public WheelAdapter getAdapter() {
      return this.adapter;
   }

   public int getCurrentItem() {
      return this.currentItem;
   }

   public void setCurrentItem(int index) {
      if (this.adapter == null || index < 0 || index >= this.adapter.getItemsCount() || index == this.currentItem) {
         return;
      }
      int old = this.currentItem;
      this.currentItem = index;
      for (OnWheelChangedListener listener : this.changingListeners) {
         listener.onChanged(this, old, index);
      }
      this.invalidate();
   }

   public void addChangingListener(OnWheelChangedListener listener) {
      this.changingListeners.add(listener);
   }

   /**
    * Moves the rows by dy px (down is positive), changing the current item each time a row passes
    * the middle; at either end the wheel gives at most half a row.
    */
   private void scrollRows(float dy) {
      if (this.adapter == null || this.adapter.getItemsCount() == 0) {
         return;
      }
      this.offset += dy;
      // Example with 40 px rows, currentItem 5, offset 0 and dy 50: offset 50 rounds to 1 step,
      // target is 4, and offset becomes 10. At item 0 the same drag keeps target 0, and offset 50
      // is clamped to 20, the half row the wheel gives at its end.
      int steps = Math.round(this.offset / this.itemHeight);
      int target = Math.max(0, Math.min(this.adapter.getItemsCount() - 1, this.currentItem - steps));
      this.offset -= (this.currentItem - target) * this.itemHeight;
      this.offset = Math.max(-this.itemHeight / 2f, Math.min(this.itemHeight / 2f, this.offset));
      this.setCurrentItem(target);
      this.invalidate();
   }

   public boolean onTouchEvent(MotionEvent event) {
      this.gestureDetector.onTouchEvent(event);
      // After a fling the scroller is still running, so computeScroll settles the wheel when the
      // fling ends.
      if (event.getAction() == MotionEvent.ACTION_UP && this.scroller.isFinished()) {
         this.settle();
      }
      return true;
   }

   /**
    * Animates the leftover offset back to 0, so the current row sits in the middle.
    */
   private void settle() {
      // Rounding drops any leftover under half a pixel, and the else branch zeroes it so the rows
      // line up exactly.
      int dy = Math.round(-this.offset);
      if (dy != 0) {
         this.lastScrollY = 0;
         this.scroller.startScroll(0, 0, 0, dy, 200);
      } else {
         this.offset = 0;
      }
      this.invalidate();
   }

   public void computeScroll() {
      if (this.scroller.computeScrollOffset()) {
         int y = this.scroller.getCurrY();
         // Steps go through scrollRows, so a fling or a settle changes items and notifies
         // listeners just as a drag does.
         this.scrollRows(y - this.lastScrollY);
         this.lastScrollY = y;
         // When a fling ends, this starts the snap. When the snap ends, offset is under half a
         // pixel and settle only zeroes it.
         if (this.scroller.isFinished()) {
            this.settle();
         }
         this.postInvalidate();
      }
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.setMeasuredDimension(resolveSize(this.getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(5 * this.itemHeight, heightMeasureSpec));
   }

   protected void onDraw(Canvas canvas) {
      float centerY = this.getHeight() / 2f;
      float centerX = this.getWidth() / 2f;
      canvas.drawLine(0, centerY - this.itemHeight / 2f, this.getWidth(), centerY - this.itemHeight / 2f, this.linePaint);
      canvas.drawLine(0, centerY + this.itemHeight / 2f, this.getWidth(), centerY + this.itemHeight / 2f, this.linePaint);
      if (this.adapter == null) {
         return;
      }
      // A 200 px view with 40 px rows gives 200/40/2+1 = 3, so rows -3 to 3 are drawn, one beyond
      // each edge to cover the offset.
      int rows = this.getHeight() / this.itemHeight / 2 + 1;
      // ascent is negative, so subtracting half of ascent plus descent centres the text vertically
      // on its row.
      float textOffset = (this.textPaint.descent() + this.textPaint.ascent()) / 2;
      for (int i = -rows; i <= rows; i++) {
         String text = this.adapter.getItem(this.currentItem + i);
         if (text != null) {
            this.textPaint.setColor(i == 0 ? Color.DKGRAY : Color.GRAY);
            canvas.drawText(text, centerX, centerY + i * this.itemHeight + this.offset - textOffset, this.textPaint);
         }
      }
   }
}
