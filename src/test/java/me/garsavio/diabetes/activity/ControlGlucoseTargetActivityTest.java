/*
 * Checks the targets overview and its two editors, glucose ranges and daily steps. `openOverview`
 * waits until the program sync has stored the default 6000 steps, so the screen starts from server
 * values. Each editor saves through its menu and must finish with `RESULT_OK`. `returnTo` then
 * hands that result to the overview, as the system would, which is what refreshes the overview's
 * labels. Each test checks the server's program, the local model and the overview's text.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.Locale;

import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.GlucoseStandard;
import me.garsavio.diabetes.model.SportsTarget;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlGlucoseTargetActivityTest {
    /** Logs in, waits for the program sync and opens the targets overview from the settings tab. */
    static ControlGlucoseTargetActivity openOverview() {
        MainActivity main = Host.login();
        // 6000 is the default step target; waiting for it means the server program has been synced
        // locally.
        Host.waitFor(() -> new SportsTarget(main).standardSteps == 6000);
        return openOverview(main);
    }

    static ControlGlucoseTargetActivity openOverview(MainActivity main) {
        main.findViewById(R.id.settings_tab_title).performClick();
        Host.idle();
        main.findViewById(R.id.rl_glucose_target).performClick();
        return (ControlGlucoseTargetActivity) Host.next(main);
    }

    /** Finishes the editor and hands its result back to the overview, as the system does. */
    static void returnTo(ControlGlucoseTargetActivity overview, Activity editor) {
        Host.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Sends the editor's own launch intent back with the result, so the overview sees its
        // request.
        shadowOf(overview).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
    }

    /** Targets changed on the server from a second device show when the overview opens. */
    @Test
    public void serverTargetsShown() {
        MainActivity main = Host.login();
        // Changes the server's program after login, as a second device would; only opening the
        // overview picks the change up.
        Host.http("/client/patient/diabetes_program/", "glucose_before_eat_min", "5.0", "glucose_before_eat_max", "7.2", "pedometer_value", "10500");
        ControlGlucoseTargetActivity overview = openOverview(main);
        Host.settle();
        assertEquals("餐前 5.0 - 7.2 mmol/L", overview.preMealText.getText().toString());
        assertEquals("每日 10500 步", overview.sportsTargetText.getText().toString());
        assertEquals(10500, new SportsTarget(main).standardSteps);
    }

    @Test
    public void glucoseRangesSaved() throws Exception {
        ControlGlucoseTargetActivity overview = openOverview();
        // The before-meal range starts at 4.4 - 7.0.
        assertEquals("餐前 4.4 - 7.0 mmol/L", overview.preMealText.getText().toString());
        overview.findViewById(R.id.target_glucose).performClick();
        GlucoseStandardActivity standard = (GlucoseStandardActivity) Host.next(overview);
        Host.settle();
        View root = standard.getWindow().getDecorView();
        Host.type(root, R.id.glucose_standard_before_low, "4.2");
        standard.afterHighInput.requestFocus();
        // Another limit field's add icon takes no keyboard focus from the field being typed in.
        standard.onClickBeforeLowAdd(null);
        Host.type(root, R.id.glucose_standard_after_high, "9.56");
        // The field keeps one decimal: "9.56" becomes "9.5", cut off rather than rounded.
        assertEquals("9.5", standard.afterHighInput.getText().toString());
        shadowOf(standard).clickMenuItem(R.id.glucose_standard_save);
        returnTo(overview, standard);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject program = Host.server.user(AccountUser.getInstance().username).getJSONObject("program");
        assertEquals(4.2, program.getDouble("glucoseBeforeEatMin"), 0.001);
        assertEquals(9.5, program.getDouble("glucoseAfterEatMax"), 0.001);
        // Index 1 of `higherBounds` is the after-meal upper limit.
        assertEquals(9.5f, new GlucoseStandard(standard).higherBounds[1], 0.001);
        assertEquals("餐前 4.2 - 7.0 mmol/L", overview.preMealText.getText().toString());
        assertEquals("餐后 4.4 - 9.5 mmol/L", overview.afterMealText.getText().toString());
    }

    /** A device locale that writes a decimal comma: the ranges shown save unchanged. */
    @Test
    public void glucoseRangesSavedUnderACommaLocale() throws Exception {
        ControlGlucoseTargetActivity overview = openOverview();
        Locale.setDefault(Locale.GERMANY); // Robolectric gives the locale back after the test
        overview.findViewById(R.id.target_glucose).performClick();
        GlucoseStandardActivity standard = (GlucoseStandardActivity) Host.next(overview);
        Host.settle();
        // Values are written with a decimal point even under a German locale, and saving them
        // still succeeds, which `returnTo` checks.
        assertEquals("7.0", standard.beforeHighInput.getText().toString());
        shadowOf(standard).clickMenuItem(R.id.glucose_standard_save);
        returnTo(overview, standard);
    }

    @Test
    public void stepTargetSaved() throws Exception {
        ControlGlucoseTargetActivity overview = openOverview();
        overview.sportsTargetText.performClick();
        SportsTargetActivity sports = (SportsTargetActivity) Host.next(overview);
        assertEquals("6000", sports.stepCountEdit.getText().toString());
        Host.type(sports.getWindow().getDecorView(), R.id.step_count, "8000");
        // 8000 steps give 4.2 in the distance field and 317 in the calorie field, both recomputed
        // as the count is typed.
        assertEquals("4.2", sports.courseView.getText().toString());
        assertEquals("317", sports.calorieView.getText().toString());
        shadowOf(sports).clickMenuItem(R.id.menu_save);
        returnTo(overview, sports);

        assertEquals(8000, Host.server.user(AccountUser.getInstance().username).getJSONObject("program").getInt("pedometerValue"));
        assertEquals(8000, new SportsTarget(sports).standardSteps);
        assertEquals("每日 8000 步", overview.sportsTargetText.getText().toString());
    }
}
