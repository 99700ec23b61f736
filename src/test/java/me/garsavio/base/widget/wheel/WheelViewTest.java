/*
 * Checks that WheelView reports each change of its current item to its changing listeners, both
 * from setCurrentItem and from a finger drag. The wheel is measured and laid out at 300 by 400 px,
 * then dragged up by two rows in ten steps. The listener's log of old>new pairs is then compared
 * in full.
 */
package me.garsavio.base.widget.wheel;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The profile pickers read the chosen index from onChanged: it must come for setCurrentItem and for a drag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {

   @Test
   public void setCurrentItemAndDraggingReportChanges() {
      WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
      final List<String> events = new ArrayList<String>();
      wheel.addChangingListener(new OnWheelChangedListener() {
         public void onChanged(WheelView w, int oldValue, int newValue) {
            events.add(oldValue + ">" + newValue);
         }
      });
      wheel.setAdapter(new ArrayWheelAdapter(new String[] {"150cm", "160cm", "170cm", "180cm", "190cm"}));
      // The wheel is in no window, so it is laid out by hand to give touch handling a size to act
      // on.
      wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
      wheel.layout(0, 0, 300, 400);
      // The second call with the same index adds no event, so only 0>2 is logged.
      wheel.setCurrentItem(2);
      wheel.setCurrentItem(2);
      assertEquals("[0>2]", events.toString());

      // Dragging up by two rows (a row is 40dp) turns to the item two further on.
      float row = 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
      long t = SystemClock.uptimeMillis();
      wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 300, 0));
      for (int i = 1; i <= 10; i++) {
         // Each move goes up a fifth of a row, 100 ms apart, so after ten moves the finger has
         // covered two rows. Passing each row boundary once gives one event per row: 2>3, then
         // 3>4.
         wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 150, 300 - i * row / 5, 0));
      }
      // The finger lifts where the last move ended, so the wheel rests on 2 + 2 = 4.
      wheel.onTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 150, 300 - 2 * row, 0));
      assertEquals(4, wheel.getCurrentItem());
      assertEquals("[0>2, 2>3, 3>4]", events.toString());
   }
}
