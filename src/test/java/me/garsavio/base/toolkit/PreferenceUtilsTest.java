package me.garsavio.base.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings and caches rest on these: each value type comes back as stored, and both removeValues forms hit their own file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceUtilsTest {
   private final Context context = RuntimeEnvironment.getApplication();

   @Test
   public void valuesOfEachTypeComeBackFromTheirFile() {
      PreferenceUtils.putValues(context, "basic_info", "i", 5000, "b", true, "s", "x", "l", 12L, "f", 4.4f);
      assertEquals(5000, PreferenceUtils.getValue(context, "basic_info", "i", -1));
      assertEquals(true, PreferenceUtils.getValue(context, "basic_info", "b", false));
      assertEquals("x", PreferenceUtils.getValue(context, "basic_info", "s", ""));
      assertEquals(12L, PreferenceUtils.getValue(context, "basic_info", "l", -1L));
      assertEquals(4.4f, PreferenceUtils.getPreferences(context, "basic_info").getFloat("f", 0), 0);
      assertEquals(-1, PreferenceUtils.getValue(context, "other", "i", -1));
      PreferenceUtils.putDefaultValues(context, "event_seconds", 3);
      assertEquals(3, PreferenceUtils.getDefaultValue(context, "event_seconds", 2));
   }

   @Test
   public void removeValuesTakesAnArrayForAFileAndVarargsForTheDefaults() {
      PreferenceUtils.putValues(context, "user", new Object[] {"logged", true, "id", "7"});
      PreferenceUtils.putDefaultValues(context, "event_id", "1", "event_title", "t");
      PreferenceUtils.removeValues(context, "user", new String[] {"logged"});
      assertFalse(PreferenceUtils.getPreferences(context, "user").contains("logged"));
      assertTrue(PreferenceUtils.getPreferences(context, "user").contains("id"));
      PreferenceUtils.removeValues(context, "event_id", "event_title");
      assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getAll().isEmpty());
   }
}
