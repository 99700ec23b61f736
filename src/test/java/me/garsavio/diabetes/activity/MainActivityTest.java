/*
 * Robolectric tests of the main screen: tab switching with its titles and menu item, the
 * back-press exit warning, and tab selection from an intent extra. They also cover the once-a-day
 * update dialog and what the start-up syncs store locally and on the server. shownTab reads which
 * child of the fragment container is visible, and the tests use it to tell the current tab.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.base.g6g7.AlertDialog;
import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.GlucoseStandard;
import me.garsavio.diabetes.model.SportsTarget;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Index of the shown fragment in the container; the others are hidden. */
    static int shownTab(MainActivity main) {
        ViewGroup container = (ViewGroup) main.findViewById(R.id.frag_container);
        int shown = -1;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchMenuOpensLogBackWarnsAndPushSelectsTab() {
        MainActivity main = Host.login();
        assertEquals(0, shownTab(main));
        // The screen opens on child 0, which the last click, the assistant tab, shows again. So
        // click i shows child (i + 1) % 4; for example, the glucose click shows child 1.
        int[] tabs = {R.id.glucose_tab_title, R.id.doctor_tab, R.id.settings_tab_title, R.id.assistant_tab_title};
        String[] titles = {"血糖", "我的医生", "设置", "问问"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Host.idle();
            assertEquals((i + 1) % 4, shownTab(main));
            assertEquals(titles[i], main.getSupportActionBar().getTitle());
            // The add menu item is visible only on the glucose tab.
            assertEquals(i == 0, main.glucoseMenuItem.isVisible());
        }
        // Once the assistant tab is selected, its title is disabled.
        assertFalse(main.findViewById(R.id.assistant_tab_title).isEnabled());

        main.findViewById(R.id.glucose_tab_title).performClick();
        shadowOf(main).clickMenuItem(R.id.menu_add_diabetes);
        assertEquals(LogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // back once warns; the warning window closes after 2 s, so a later back warns again
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // Idling 2100 ms outlasts the 2 s window, so the next back warns again instead of
            // exiting. After both presses the screen is still not finishing.
            Host.idleFor(2100);
        }
        assertFalse(main.isFinishing());

        // A fresh main screen started with extra "glucose" opens on child 1, the glucose tab.
        MainActivity pushed = Robolectric.buildActivity(MainActivity.class,
                new Intent(main, MainActivity.class).putExtra("extra", "glucose")).setup().get();
        assertEquals(1, shownTab(pushed));
    }

    @Test
    public void updateDialogShownOnceADay() {
        MainActivity main = Host.login();
        // The update dialog appears once the start-up check answers. Its positive button opens the
        // server's download page with a VIEW intent.
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        AlertDialog dialog = (AlertDialog) main.getSupportFragmentManager().findFragmentByTag("update");
        assertEquals("发现新版本，请下载最新版本", ((TextView) dialog.getView().findViewById(R.id.alert_title)).getText().toString());
        dialog.getView().findViewById(R.id.alert_positive).performClick();
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(Host.server.url() + "/download/", update.getDataString());

        // A second main screen on the same day shows no update dialog. The test waits for the
        // assistant choices to show so start-up work has run before it checks.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> again.findViewById(R.id.assistant_choices).getVisibility() == View.VISIBLE);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void startStoresProgramAndRegistersPush() throws Exception {
        MainActivity main = Host.login();
        // Waits until the stored step target reads 6000, then reads the stored glucose bounds and
        // after count.
        Host.waitFor(() -> new SportsTarget(main).standardSteps == 6000);
        GlucoseStandard standard = new GlucoseStandard(main);
        assertEquals(4.4f, standard.lowerBounds[0], 0.001);
        assertEquals(10f, standard.higherBounds[1], 0.001);
        assertEquals(3, standard.afterNum);
        String phone = me.garsavio.diabetes.model.AccountUser.getInstance().username;
        // Push registration reaches the server asynchronously, so the test waits until the user
        // record has a push entry, then checks its status "1" and its non-empty client id.
        Host.waitFor(() -> Host.server.user(phone).has("push"));
        JSONObject push = Host.server.user(phone).getJSONObject("push");
        assertEquals("1", push.getString("status"));
        assertTrue(push.getString("client_id").length() > 0);
    }
}
