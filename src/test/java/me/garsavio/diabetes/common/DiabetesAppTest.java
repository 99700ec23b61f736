/*
 * Checks the app's default uncaught exception handler, which is installed once the app starts. A
 * security manager turns System.exit into a SecurityException carrying the exit status. The
 * handler can then be called directly without ending the test process. The crash must also be
 * logged under the analytics tag, with the same throwable.
 */
package me.garsavio.diabetes.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.security.Permission;

import me.garsavio.diabetes.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 38: a crash is reported, then the process ends. */
@RunWith(RobolectricTestRunner.class)
public class DiabetesAppTest {

   @Test
   public void crashIsReportedAndEndsTheProcess() {
      Host.start();
      IllegalStateException crash = new IllegalStateException("crash");
      // Stands in for the process's end: System.exit is turned into an exception here.
      System.setSecurityManager(new SecurityManager() {
         // Left empty so every check except exit passes and the test keeps running normally.
         public void checkPermission(Permission permission) {
         }

         public void checkExit(int status) {
            throw new SecurityException("exit " + status);
         }
      });
      try {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
         fail("the process went on");
      } catch (SecurityException e) {
         // The handler must exit with status 0.
         assertEquals("exit 0", e.getMessage());
      } finally {
         // Removed in finally so later code can exit normally even if an assertion fails.
         System.setSecurityManager(null);
      }
      // The newest entry under this tag must carry the very exception passed in.
      ShadowLog.LogItem report = ShadowLog.getLogsForTag("MobclickAgent").get(ShadowLog.getLogsForTag("MobclickAgent").size() - 1);
      assertSame(crash, report.throwable);
   }
}
