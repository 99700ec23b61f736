/*
 * Drives RefreshableListView with synthetic touch events and checks its header. pull sends a down,
 * two moves and an up on the same x, and settle runs the header's scroll to rest by idling
 * simulated time and calling computeScroll. A short pull must spring back without a refresh. A
 * long one must call onRefresh once and hold the header at headerHeight, and onRefreshComplete
 * must scroll it away.
 */
package me.garsavio.base.widget.listview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.time.Duration;

import me.garsavio.diabetes.widget.XListViewHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lists with pull-to-refresh: a pull past the header's height asks for a refresh, onRefreshComplete puts the header away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefreshableListViewTest {

   @Test
   public void pullingDownRefreshesAndCompletingHidesTheHeader() {
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      RefreshableListView list = new RefreshableListView(activity);
      // This is a one-element array so the anonymous listener can count into it.
      final int[] refreshes = {0};
      list.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
         public void onRefresh() {
            refreshes[0]++;
         }

         public void onLoadMore() {
         }
      });
      list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
      activity.setContentView(list);
      // Idling lets the list lay out, so its header, child 0, exists and has a height.
      shadowOf(Looper.getMainLooper()).idle();

      XListViewHeader header = (XListViewHeader) list.getChildAt(0);
      // 20 px of finger travel stays below the header's height, so nothing refreshes and the
      // header returns to 0.
      pull(list, 20);
      settle(list);
      assertEquals(0, refreshes[0]);
      assertEquals(0, header.getVisiableHeight());
      // 400 px goes past the header's height, so on release the list refreshes and keeps the
      // header fully shown.
      pull(list, 400);
      settle(list);
      assertEquals(1, refreshes[0]);
      assertEquals(list.headerHeight, header.getVisiableHeight());
      list.onRefreshComplete();
      settle(list);
      assertEquals(0, header.getVisiableHeight());
   }

   /** Runs the header's scroll animation to its end. */
   private static void settle(RefreshableListView list) {
      // 30 steps of 20 ms cover 600 ms of simulated time. computeScroll is called by hand on each
      // step so the header moves with its scroller.
      for (int i = 0; i < 30; i++) {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
         list.computeScroll();
      }
   }

   private static void pull(RefreshableListView list, int dy) {
      // All events share one down time, with event times 50 ms apart. y moves from 10 by half of
      // dy, then by all of it, before the finger lifts at the last point.
      long t = SystemClock.uptimeMillis();
      list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
      list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + dy / 2, 0));
      list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10 + dy, 0));
      list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10 + dy, 0));
   }
}
