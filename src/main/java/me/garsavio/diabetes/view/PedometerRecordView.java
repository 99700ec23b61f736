/*
 * Shows one day's steps, distance, energy and progress toward a step target, with a step chart and
 * pull-to-refresh. When the date changes, step data is read from RecordManager, any stored target
 * for that date is bound, and the target is then requested from the server; the reply is saved and
 * bound. A refresh on today's date first updates the recorder's slot and uploads before
 * redisplaying. The step count from showDate is kept in a field and used by every later target
 * binding, so showDate must run before binding.
 */
package me.garsavio.diabetes.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import java.util.Calendar;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.network.WebScheduler;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.PedometerTarget;
import me.garsavio.diabetes.model.UserBasicInfo;
import me.garsavio.diabetes.pedometer.data.DailyData;
import me.garsavio.diabetes.pedometer.data.RecordManager;
import me.garsavio.diabetes.widget.CalendarDialog;
import me.garsavio.diabetes.widget.CounterChart;
import me.garsavio.diabetes.widget.ProgressBar;
import me.garsavio.diabetes.widget.SwipeRefresh;

import org.json.JSONObject;

public class PedometerRecordView extends SwipeRefresh implements SwipeRefreshLayout.OnRefreshListener, CalendarDialog.OnDateChangedListener {

	TextView dateText;
	TextView stepText;
	TextView walkText;
	TextView costText;
	TextView targetText;
	TextView completenessText;
	ProgressBar progressBar;
	CounterChart counterChart;

	/**
	 * Set only by a successful response, so loadIfNotLoaded keeps retrying the first load until one
	 * succeeds.
	 */
	boolean loaded = false;
	/**
	 * Steps for the shown date; showDate sets it and bindTarget reads it.
	 */
	int steps;
	/**
	 * Null until the first onDateChanged. onRefresh calls equals on it, so a refresh before any
	 * date is shown throws a NullPointerException.
	 */
	String currentDate;

	RecordManager recordManager;

	public PedometerRecordView(Context context) {
		super(context);
	}

	public PedometerRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Errors are reported only when showMessage is true, so loads after a date change fail without
	 * a message.
	 */
	private void loadData(final String date, final boolean showMessage) {
		Operation operation = new Operation(UrlHelper.pedometerOverviewUrl(date), new OperationCallback() {
			@Override
			public void handleError(VolleyError error) {
				if (isRefreshing())
					setRefreshing(false);
				if (showMessage)
					super.handleError(error);
			}

			@Override
			public void handleJsonObject(JSONObject json) {
				if (!loaded) {
					loaded = true;
				}
				
				if (isRefreshing())
		    		setRefreshing(false);
				if(showMessage)
					super.handleJsonObject(json);
				PedometerTarget target = new PedometerTarget(json);
				target.date = date;
				target.updateInDb(getContext());
				// Binds with the steps field from the latest showDate, not with step data from the
				// reply.
				bindTarget(target, steps);
			}
		});
		WebScheduler.getInstance().addRequest(operation);
	}

	/**
	 * A target step of 0 means there is no target: the fixed label shows and progress is cleared.
	 * Otherwise completeness is a rounded percent capped at 100. For example, 4500 steps against
	 * 6000 gives 75, shown as 75% with a bar rate of 0.75.
	 */
	private void bindTarget(PedometerTarget target, int steps) {
		if (target.step != 0) {
			targetText.setText(target.target);
			int completeness = Math.round(steps * 100 / ((float) target.step));
			if (completeness >= 100)
				completeness = 100;
			completenessText.setText(String.format("已完成：%d%%", completeness));
			progressBar.setRate(completeness / 100F);
		} else {
			targetText.setText("暂无目标");
			completenessText.setText("");
			progressBar.setRate(0);
		}
	}

	private void loadTarget(String date) {
		// When nothing is stored for the date, a new target with that date is bound until the
		// server reply arrives.
		PedometerTarget target = PedometerTarget.findByDate(getContext(), date);
		if (target == null) {
			target = new PedometerTarget();
			target.date = date;
		}
		bindTarget(target, steps);
	}

	private void showDate(final String date) {
		dateText.setText(date);
		// Today uses live data and passes the current slot to the chart; other dates use stored
		// data and their last recorded value.
		if (date.equals(recordManager.getTodayDate())) {
			DailyData data = recordManager.getTodayData();
			steps = data.getTotal();
			counterChart.setData(data.steps, recordManager.currentSlot, true);
		} else {
			DailyData data = recordManager.loadData(date);
			steps = recordManager.loadLastValue(data.date);
			counterChart.setData(data.steps, false);
		}

		stepText.setText(String.valueOf(steps));
		counterChart.invalidate();

		// Distance is in meters. Without a height it is 0.5263 per step; otherwise it is 0.413 for
		// gender 0, or 0.415 for other genders, times height/100 per step, never below 0.3 per
		// step. For example, 10000 steps at height 160 with gender 0 gives 6608, shown as 6.6.
		UserBasicInfo info = new UserBasicInfo(getContext());
		float distance;
		if (info.height == -1) {
			distance = steps * 0.5263f;
		} else {
			if (info.gender == 0) {
				distance = 0.413f * (info.height / 100f) * steps;
			} else {
				distance = 0.415f * (info.height / 100f) * steps;
			}
		}
		if (distance < 0.3 * steps) {
			distance = 0.3f * steps;
		}
		walkText.setText(String.format("%.1f", distance / 1000f));

		// A missing weight or height (-1) defaults to 60 and 160 for gender 0, and to 70 and 170
		// otherwise.
		int weight = info.weight;
		if (weight == -1) {
			weight = info.gender == 0 ? 60 : 70;
		}

		int height = info.height;
		if (height == -1) {
			height = info.gender == 0 ? 160 : 170;
		}

		// estimated energy cost from weight, steps and height
		double kcal = 3.330416666666667e-06 * weight * steps * height;
		// Example: weight 70, 10000 steps, height 170 gives 3.3304e-6 × 70 × 10000 × 170 ≈ 396.3,
		// shown truncated as 396. Gender 0 scales the value by 0.85 first.
		if (info.gender == 0) {
			kcal *= 0.85;
		}
		costText.setText(String.valueOf((int) kcal));
	}

	public void loadIfNotLoaded() {
		if (!loaded) {
			onDateChanged(recordManager.getTodayDate());
		}
	}

	/**
	 * Connected to the calendar view's click by the injector; the chosen date comes back through
	 * onDateChanged.
	 */
	public void onCalendarClick(View view) {
		UmengManager.changeDateClick(getContext());

		CalendarDialog calendarDialog = new CalendarDialog();
		calendarDialog.setOnDateChangedListener(this);
		calendarDialog.show(((G7Activity) getContext()).getSupportFragmentManager(), "calendar");
	}

	@Override
	public void onDateChanged(String date) {
		// Order matters: showDate sets steps before loadTarget and loadData bind the target with
		// it.
		currentDate = date;
		showDate(date);
		loadTarget(date);
		loadData(date, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Assigns the display fields; everything below and every later method depends on them.
		ButterKnife.inject(this);

		// Must be set before loadIfNotLoaded or onDateChanged runs, since both use recordManager.
		recordManager = RecordManager.getInstance();
		setOnRefreshListener(this);
		progressBar.setColors(0xffa280d0, 0xff5acbe3);
	}

	@Override
	public void onRefresh() {
		// Only today's data is refreshed from the recorder, by updating the slot to the current
		// time and uploading, before showDate reads the live data.
		if (currentDate.equals(recordManager.getTodayDate())) {
			recordManager.updateSlot(Calendar.getInstance());
			recordManager.upload(true, 1);
		}
		showDate(currentDate);
		loadData(currentDate, true);
	}
}
