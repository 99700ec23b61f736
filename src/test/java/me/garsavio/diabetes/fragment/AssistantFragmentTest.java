/*
 * Tests the assistant fragment, its list adapter and two step charts. The first tests run through
 * the UI: the assistant's first dialogue shows a greeting and a row of choices. A height choice
 * opens a wheel dialog, whose value goes to the server and to local storage before the assistant
 * confirms it. Rows are read by rendering them through the adapter. The chart tests feed short,
 * single or empty data and draw to a bitmap; they pass as long as nothing throws and the stated
 * values hold.
 */
package me.garsavio.diabetes.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import me.garsavio.base.widget.wheel.WheelView;
import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.activity.WebViewActivity;
import me.garsavio.diabetes.adapter.AssistantAdapter;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.AssistantDialogStruct;
import me.garsavio.diabetes.model.UserBasicInfo;
import me.garsavio.diabetes.view.AssistantCompareStepChart;
import me.garsavio.diabetes.view.WeeklyStepHistogram;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssistantFragmentTest {
    /** The text of row i, as the adapter draws it. */
    static String row(AssistantFragment fragment, int i) {
        // Renders row i afresh. Robot rows carry robot_text and patient rows patient_text; a row
        // with neither gives null.
        View v = fragment.adapter.getView(i, null, fragment.listView);
        TextView text = (TextView) (v.findViewById(R.id.robot_text) != null ? v.findViewById(R.id.robot_text) : v.findViewById(R.id.patient_text));
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void choiceEditsHeightOnServerAndArticleOpens() throws Exception {
        MainActivity main = Host.login();
        String phone = AccountUser.getInstance().username;
        // The assistant is the first fragment in the main screen's support fragment manager.
        AssistantFragment fragment = (AssistantFragment) main.getSupportFragmentManager().getFragments().get(0);
        LinearLayout choices = (LinearLayout) main.findViewById(R.id.assistant_choices);
        // The choices appear only once the first dialogue has loaded.
        Host.waitFor(() -> choices.getVisibility() == View.VISIBLE);
        assertEquals("您好，我是您的控糖管家。今天想做点什么？", row(fragment, 0));
        TextView height = (TextView) choices.getChildAt(1);
        assertEquals("修改身高", height.getText().toString());
        height.performClick();
        Host.idle();

        // The wheel is a dialog fragment found by its tag. Item 155 confirmed here comes out as
        // 175 cm in the next rows.
        View wheel = ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("wheel")).getView();
        assertEquals("身高", ((TextView) wheel.findViewById(R.id.wheel_title)).getText().toString());
        ((WheelView) wheel.findViewById(R.id.wheel_view)).setCurrentItem(155);
        wheel.findViewById(R.id.wheel_confirm).performClick();
        // After confirming, row 1 is the patient's "175cm" and row 2 the assistant's reply. The
        // new height is both on the server and in local user info.
        Host.waitFor(() -> fragment.adapter.getCount() >= 3 && "已为您更新身高。".equals(row(fragment, 2)));
        assertEquals("175cm", row(fragment, 1));
        assertEquals(175, Host.server.user(phone).getJSONObject("profile").getInt("height"));
        assertEquals(175, new UserBasicInfo(main).height);

        // the next dialogue recommends an article; tapping it opens the article page
        Host.waitFor(() -> fragment.dialogs.size() == 2 && fragment.refreshTime != -1);
        fragment.adapter.getView(4, null, fragment.listView).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("低血糖的应对", article.getStringExtra("title"));
    }

    /** "换个话题" takes the choices away until the next dialogue brings its own. */
    @Test
    public void refreshHidesTheChoicesUntilTheNextDialogue() {
        MainActivity main = Host.login();
        LinearLayout choices = (LinearLayout) main.findViewById(R.id.assistant_choices);
        Host.waitFor(() -> choices.getVisibility() == View.VISIBLE);
        // Child 8 is the change-topic choice; the choices hide right away, without waiting for the
        // next dialogue.
        TextView refresh = (TextView) choices.getChildAt(8);
        assertEquals("换个话题", refresh.getText().toString());
        refresh.performClick();
        assertEquals(View.GONE, choices.getVisibility());
    }

    /** The comparison card before its first slot's minute, and its chart before data, with one series, with an empty second one. */
    @Test
    public void comparisonCardTakesShortData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONArray slots = new JSONArray();
        // Seven slots at minutes 0 to 360 in steps of 60, all with zero steps.
        for (int i = 0; i < 7; i++) {
            slots.put(new JSONObject().put(String.valueOf(i * 60), 0));
        }
        // A first slot after every minute of the day, as the 7:00 slot is before 7:00.
        slots.put(new JSONObject().put("1440", 300));
        AssistantDialogStruct card = new AssistantDialogStruct();
        card.type = AssistantDialogStruct.Type.PEDOMETER_COMPARISON;
        card.content = new JSONObject().put("value", slots);
        AssistantAdapter adapter = new AssistantAdapter(context);
        adapter.add(card);
        View row = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("0", ((TextView) row.findViewById(R.id.compare_average_step)).getText().toString());

        // The chart is drawn with no data, with one series of one point, and with an empty second
        // series added.
        AssistantCompareStepChart chart = new AssistantCompareStepChart(context);
        chart.layout(0, 0, 600, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ArrayList<ArrayList<int[]>> series = new ArrayList<>();
        series.add(new ArrayList<>(Arrays.asList(new int[] {420, 800})));
        chart.setData(440, series);
        chart.draw(canvas);
        series.add(new ArrayList<int[]>());
        chart.setData(440, series);
        chart.draw(canvas);
    }

    @Test
    public void weekHistogramTakesEachDataAfresh() {
        WeeklyStepHistogram histogram = new WeeklyStepHistogram(RuntimeEnvironment.getApplication());
        histogram.layout(0, 0, 700, 300);
        histogram.setData(6000, Arrays.asList(new int[] {1, 9000}, new int[] {2, 4000}));
        // The maximum of 500 comes from the second data only, so nothing from the first call is
        // kept.
        histogram.setData(6000, Arrays.asList(new int[] {8, 300}, new int[] {9, 500}));
        assertEquals(500, histogram.getMaxValue());
        // A week without steps, with no goal set.
        histogram.setData(0, Arrays.asList(new int[] {15, 0}, new int[] {16, 0}));
        histogram.draw(new Canvas(Bitmap.createBitmap(700, 300, Bitmap.Config.ARGB_8888)));
    }
}
