/*
 * Checks how UrlHelper builds request urls. The base comes from the diabetes.server system
 * property, with built-in hosts when it is unset. UrlHelper.commonQuery is appended when asked
 * for. Optional parameters are left out when null, empty or -1. The property and commonQuery are
 * global, so each test's changes are undone after it.
 */
package me.garsavio.diabetes.common;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** Every request url is built here: the server setting, the common query, and the optional parts. */
public class UrlHelperTest {

   /**
    * Read when the test instance is created, before any test changes it, so restoreSetting can put
    * it back.
    */
   private final String setting = System.getProperty("diabetes.server");

   @After
   public void restoreSetting() {
      if (this.setting == null) {
         System.clearProperty("diabetes.server");
      } else {
         System.setProperty("diabetes.server", this.setting);
      }
      UrlHelper.commonQuery = null;
   }

   @Test
   public void pathsGoUnderTheConfiguredServerWithTheCommonQuery() {
      // With no setting, paths go under the built-in app host, while the diabetes history url
      // already carries its own api host.
      System.clearProperty("diabetes.server");
      assertEquals("https://app.health-service.example/a", UrlHelper.absoluteUrl("a", false));
      assertEquals("https://api.health-service.example/api/news/diabetes_history/", UrlHelper.diabetesHistoryUrl());
      System.setProperty("diabetes.server", "http://127.0.0.1:8000");
      UrlHelper.commonQuery = "app=60";
      assertEquals("http://127.0.0.1:8000/accounts/login/?app=60", UrlHelper.absoluteUrl(UrlHelper.loginUrl(), true));
      // The common query joins with & when the path already has a query and with ? otherwise.
      assertEquals("http://127.0.0.1:8000/healthnews/education?start=0&limit=1&app=60", UrlHelper.absoluteUrl(UrlHelper.educationFirstUrl(), true));
      assertEquals("http://127.0.0.1:8000/api/news/diabetes_history/?app=60", UrlHelper.absoluteUrl(UrlHelper.diabetesHistoryUrl(), true));
   }

   @Test
   public void optionalPartsAreLeftOut() {
      // A null note, an id of "-1" and an empty time are all dropped; the note and time are
      // url-encoded.
      assertEquals("/client/patient/add_glucose_record?point=2&glucose=5.6&time=2024-05-01+08%3A00",
            UrlHelper.addGlucoseRecordUrl("2024-05-01 08:00", 2, 5.6f, null, "-1"));
      assertEquals("/client/patient/add_glucose_record?point=0&glucose=7.0&note=%E9%A5%AD%E5%90%8E&id=12",
            UrlHelper.addGlucoseRecordUrl("", 0, 7f, "饭后", "12"));
      // Arguments of -1 and null are dropped; 1, 170 and 2 come out as gender=m, height=170 and
      // diabetes=II.
      assertEquals("/client/patient/update_user_profile/?gender=m&height=170&diabetes=II",
            UrlHelper.userProfileUpdateUrl(1, -1, 170, -1, 2, -1, null, null, null));
   }
}
