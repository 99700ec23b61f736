/*
 * Robolectric tests for the health plan screen reached from the doctor tab. The open helper clicks
 * through the main screen to reach it, and each test first seeds server state with Host.http
 * calls. The first test follows a plan row into its detail screen and compares values between the
 * two screens. The second drives the week adapter and the rate ring directly, with no activity.
 * The third checks which panel shows as the server's plan status changes once PROFILE is sent.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.PlanDetailAdapter;
import me.garsavio.diabetes.model.PlanDetaildb;
import me.garsavio.diabetes.widget.RateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HealthPlanActivityTest {
   /**
    * Fills in gender, birth year, height, weight, diabetes and cod on the server.
    * panelFollowsPlanStatus shows that sending it moves the screen from the fill-in-profile panel
    * to the waiting panel.
    */
   private static final String PROFILE = "/client/patient/update_user_profile/?gender=m&birth_year=1960&height=170&weight=70&diabetes=II&cod=2000-01";

   /**
    * Idles between the two clicks so the doctor tab's switch completes before the plan entry is
    * clicked. Returns the activity the click started, cast to HealthPlanActivity.
    */
   private static HealthPlanActivity open(MainActivity main) {
      main.findViewById(R.id.doctor_tab).performClick();
      Host.idle();
      main.findViewById(R.id.ll_myplan).performClick();
      return (HealthPlanActivity) Host.next(main);
   }

   /** Job 28: the plans the doctor made are listed under the glucose ranges; a plan shows its weeks. */
   @Test
   public void plansListedAndOnePlansWeeksShown() throws Exception {
      // The order is login, then profile, then signing with doctor 11, and all of it happens
      // before the screen opens, so the list has plan rows to load.
      MainActivity main = Host.login();
      Host.http(PROFILE);
      Host.http("/doctor/11/signing");
      HealthPlanActivity plans = open(main);
      assertEquals("我的健康计划", plans.getTitle().toString());
      ListView list = (ListView) plans.findViewById(R.id.health_plan_list);
      // Waits for more than one row because row 0 holds the glucose ranges and plan rows start at
      // index 1. Rows are built with getView and no recycled view, so their texts can be read
      // without a layout pass.
      Host.waitFor(() -> list.getCount() > 1);
      assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_glucose_before)).getText().toString().contains("4.4"));
      View row = list.getAdapter().getView(1, null, list);
      // A plan row shows its span as two dates, each a four-digit year with two-digit month and
      // day, joined by a tilde.
      assertTrue(((TextView) row.findViewById(R.id.plan_item_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d~\\d{4}-\\d\\d-\\d\\d"));

      // Clicking position 1 opens that plan's detail, which Host.next(plans) returns as the
      // activity started from the list screen.
      list.performItemClick(row, 1, 0);
      Activity detail = Host.next(plans);
      assertEquals("计划详情", detail.getTitle().toString());
      ViewPager weeks = (ViewPager) detail.findViewById(R.id.plan_vp_weekly);
      // The pager gets its adapter only after the weeks load, so the test waits for it before
      // counting the single week page.
      Host.waitFor(() -> weeks.getAdapter() != null);
      assertEquals(1, weeks.getAdapter().getCount());
      assertEquals("100%", ((TextView) weeks.getChildAt(0).findViewById(R.id.plan_info_tv_medicine)).getText().toString());
      // The detail must show the same glucose text as the row it was opened from, which ties the
      // list item to its detail.
      assertEquals(((TextView) row.findViewById(R.id.plan_item_glucose)).getText().toString(),
            ((TextView) detail.findViewById(R.id.plan_info_tv_glucose)).getText().toString());
   }

   /** The week pager jumps four weeks while the first week's page is still in it; a plan row's ring redraws for its rate. */
   @Test
   public void weekPagesJumpAndRingsRedraw() {
      Context context = RuntimeEnvironment.getApplication();
      ArrayList<PlanDetaildb> weeks = new ArrayList<>();
      // Five empty week models give positions 0 to 4, so instantiating 0 and then 4 exercises a
      // four-week jump.
      for (int i = 0; i < 5; i++) {
         weeks.add(new PlanDetaildb());
      }
      PlanDetailAdapter adapter = new PlanDetailAdapter(weeks);
      // A FrameLayout serves as the pager container. instantiateItem adds each page view to it, so
      // two calls must leave two children and two distinct page objects.
      FrameLayout pager = new FrameLayout(context);
      Object first = adapter.instantiateItem(pager, 0);
      Object fifth = adapter.instantiateItem(pager, 4);
      assertEquals(2, pager.getChildCount());
      assertTrue(first != fifth);

      RateView ring = new RateView(context);
      // The invalidation flag is cleared after construction so the later check proves that
      // setRate(60) itself asked for a redraw.
      shadowOf(ring).clearWasInvalidated();
      ring.setRate(60);
      assertTrue(shadowOf(ring).wasInvalidated());
   }

   /** The screen follows the server's plan status: fill in the profile (1), wait for the doctor (2). */
   @Test
   public void panelFollowsPlanStatus() {
      MainActivity main = Host.login();
      HealthPlanActivity plans = open(main);
      // perfect is the fill-in-profile panel and wait is the waiting-for-doctor panel; at each
      // step one of them is expected to show.
      View perfect = plans.findViewById(R.id.health_plan_perfect_info), wait = plans.findViewById(R.id.health_plan_wait_create);
      // With no profile on the server, the fill-in-profile panel shows first.
      Host.waitFor(perfect::isShown);
      Host.http(PROFILE);
      // onRefresh is called directly to refetch the status after PROFILE has changed it on the
      // server.
      plans.onRefresh();
      Host.waitFor(wait::isShown);
      assertFalse(perfect.isShown());
      // Only the class of the next started intent is checked; HealthRecordActivity is not
      // launched.
      plans.findViewById(R.id.health_plan_goto_record).performClick();
      assertEquals(HealthRecordActivity.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
   }
}
