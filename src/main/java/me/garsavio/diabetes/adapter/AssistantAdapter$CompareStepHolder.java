/*
 * Fills a step-comparison chat row with two curves from 7:00 to now: one series comes from the
 * server message and the other is today's counts from the pedometer record manager. bind builds
 * both as lists of [minute of day, steps] pairs and hands them, with the current minute, to the
 * chart. It then sets today's total, the server value at the latest slot reached and the
 * time-range label.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.AssistantDialogStruct;
import me.garsavio.diabetes.pedometer.data.DailyData;
import me.garsavio.diabetes.pedometer.data.RecordManager;
import me.garsavio.diabetes.view.AssistantCompareStepChart;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssistantAdapter$CompareStepHolder extends AssistantAdapter$Holder {
    TextView todayStep;
    TextView averageStep;
    TextView hintTime;
    AssistantCompareStepChart lineChartView;
    final AssistantAdapter adapter;
    RecordManager recordManager = RecordManager.getInstance();

    public AssistantAdapter$CompareStepHolder(AssistantAdapter adapter, ViewGroup parent) {
        super(adapter, parent);
        this.adapter = adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_assistant_compare_step;
    }

    @Override
    public void bind(AssistantDialogStruct struct) {
        // data format: [ [[minute, steps], ...], [[minute, steps], ...] ]
        ArrayList<ArrayList<int[]>> data = new ArrayList<ArrayList<int[]>>();

        // Minute of day: for example, 8:15 gives 8*60+15 = 495. This value bounds the server
        // series and is passed to the chart and the label.
        int currentMinutes = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE);

        // get everyday's data
        ArrayList<int[]> days = new ArrayList<int[]>();

        JSONArray slots = struct.content.optJSONArray("value");

        // slots data
        for (int i = 7; i < slots.length(); ++i) {
            JSONObject slot = slots.optJSONObject(i);
            String key = slot.keys().next();
            int minuteIndex = Integer.parseInt(key);
            if (currentMinutes < minuteIndex) // only need the data before current-time's slot
                break;
            days.add(new int[]{minuteIndex, slot.optInt(key)});
        }
        data.add(days);

        // get today's data
        DailyData today = recordManager.getTodayData();

        int currentSlot = recordManager.currentSlot;

        days = new ArrayList<int[]>();
        // Covers half-hour slots from 14 (14*30 = 420, i.e. 7:00) up to, but not including, the
        // record manager's current slot. The point for slot i reads steps[i+1], and with
        // currentSlot at 14 or below this series is empty.
        for (int i = 14; i < currentSlot; ++i) {
            days.add(new int[]{i * 30, today.steps[i + 1]});
        }
        data.add(days);

        lineChartView.setData(currentMinutes, data);

        todayStep.setText(String.valueOf(recordManager.getCurrentSteps()));
        // Shows the step value of the last server slot kept above, the latest one at or before
        // now, or 0 while none is (before the first slot's minute).
        averageStep.setText(String.valueOf(data.get(0).isEmpty() ? 0 : data.get(0).get(data.get(0).size() - 1)[1]));
        hintTime.setText("时间:7:00-" + AssistantCompareStepChart.formatTime(currentMinutes));
    }
}
