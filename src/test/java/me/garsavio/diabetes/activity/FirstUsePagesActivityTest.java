/*
 * Restarts the app from scratch and pages through the intro screens: a middle page keeps them
 * open, and reaching the last page starts login, finishes the pages and clears the first-use flag.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the intro pages, when launched, enter the app from their last page. */
@RunWith(RobolectricTestRunner.class)
public class FirstUsePagesActivityTest {

   @Test
   public void lastPageEntersTheApp() {
      Host.restart();
      FirstUsePagesActivity pages = Robolectric.buildActivity(FirstUsePagesActivity.class).setup().get();
      ViewPager pager = (ViewPager) pages.findViewById(R.id.first_use_pager);
      pager.setCurrentItem(1);
      Host.idle();
      assertFalse(pages.isFinishing());
      // Reaching the last page is enough, with no button press, to move on to login.
      pager.setCurrentItem(pager.getAdapter().getCount() - 1);
      assertTrue(Host.next(pages) instanceof LoginActivity);
      assertTrue(pages.isFinishing());
      // The default is true, so false means the flag was written.
      assertFalse((Boolean) PreferenceUtils.getDefaultValue(pages, "first_use", true));
   }
}
