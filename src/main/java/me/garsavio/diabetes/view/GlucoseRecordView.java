/*
 * Shows the cached record and target for a date at once, then refreshes both from the server
 * through loadOverview. loadOverview saves the reply locally and redraws only if that date is
 * still the selected one. Dates come from CalendarDialog through onDateChanged, and
 * pull-to-refresh comes through onRefresh. Both lead to the same overview request. The eight point
 * cells are built in onFinishInflate, each tagged with its index for onClick.
 */
package me.garsavio.diabetes.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.Calendar;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.network.WebScheduler;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.GlucoseEditAddActivity;
import me.garsavio.diabetes.adapter.GlucosePointChoiceAdapter;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.fragment.GlucoseFragment;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.GlucoseRecord;
import me.garsavio.diabetes.model.GlucoseTarget;
import me.garsavio.diabetes.widget.CalendarDialog;
import me.garsavio.diabetes.widget.GlucoseView;
import me.garsavio.diabetes.widget.ProgressBar;
import me.garsavio.diabetes.widget.SwipeRefresh;

import org.json.JSONObject;

/**
 * Glucose page of the glucose tab: one date's eight points with that date's target, and the week
 * up to that date from the local cache. Tapping a point opens it in GlucoseEditAddActivity.
 */
public class GlucoseRecordView extends SwipeRefresh implements SwipeRefreshLayout.OnRefreshListener, CalendarDialog.OnDateChangedListener, View.OnClickListener {

	TextView dateText;
	TextView targetText;
	TextView completenessText;
	ProgressBar progressBar;
	GlucoseGroupView groupView;
	/**
	 * One slot per label in GlucosePointChoiceAdapter.points and per entry of the record's
	 * per-point arrays.
	 */
	GlucoseView[] pointViews = new GlucoseView[8];

	/**
	 * Null until the first load; afterwards the date on screen, which late replies are compared
	 * against.
	 */
	String selectedDate;
	/**
	 * Set by bind; onClick reads the tapped point's id, time, value, note and origin from it.
	 */
	GlucoseRecord record;

	public GlucoseRecordView(Context context) {
		super(context);
	}

	public GlucoseRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnRefreshListener(this);
		dateText = (TextView) findViewById(R.id.glucose_record_date);
		targetText = (TextView) findViewById(R.id.glucose_record_target);
		completenessText = (TextView) findViewById(R.id.glucose_record_completeness);
		progressBar = (ProgressBar) findViewById(R.id.glucose_record_progress);
		groupView = (GlucoseGroupView) findViewById(R.id.glucose_record_history);
		findViewById(R.id.glucose_record_calendar).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengManager.changeDateClick(getContext());
				CalendarDialog calendarDialog = new CalendarDialog();
				calendarDialog.setOnDateChangedListener(GlucoseRecordView.this);
				// The context must be a G7Activity for this cast to succeed.
				calendarDialog.show(((G7Activity) getContext()).getSupportFragmentManager(), "calendar");
			}
		});
		GridLayout grid = (GridLayout) findViewById(R.id.glucose_record_points);
		for (int i = 0; i < pointViews.length; i++) {
			ViewGroup cell = (ViewGroup) View.inflate(getContext(), R.layout.cell_glucose_point, null);
			((TextView) cell.getChildAt(0)).setText(GlucosePointChoiceAdapter.points[i]);
			pointViews[i] = (GlucoseView) cell.getChildAt(1);
			// The index stored in the tag is how onClick knows which point was tapped.
			cell.setTag(i);
			cell.setOnClickListener(this);
			// Width 0 with column weight 1 makes the cells share the row width evenly instead of
			// sizing to their content.
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
			params.width = 0;
			grid.addView(cell, params);
		}
	}

	/**
	 * The pager adds this page after the fragment was first shown, so it loads once it is attached.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		loadData();
	}

	/**
	 * Shows the selected date (today at first) from the cache, then asks the server for it.
	 */
	public void loadData() {
		onDateChanged(selectedDate == null ? Utils.formatDate(Calendar.getInstance()) : selectedDate);
	}

	@Override
	public void onDateChanged(String date) {
		// Set before the request, so a reply for an earlier date can tell that it is out of date.
		selectedDate = date;
		GlucoseRecord cached = GlucoseRecord.findByDate(getContext(), date);
		// With nothing cached, an empty record that carries only the date is shown, so bind and
		// the week query still get a record and a date.
		if (cached == null) {
			cached = new GlucoseRecord();
			cached.recordDate = date;
		}
		bind(GlucoseTarget.findByDate(DiabetesDb.getInstance(getContext()), date), cached);
		// false keeps an automatic load from passing the reply to the base handler; only a
		// pull-to-refresh does that.
		loadOverview(date, false);
	}

	@Override
	public void onRefresh() {
		loadOverview(selectedDate, true);
	}

	/**
	 * The reply's target and points replace the cached ones of that date.
	 */
	private void loadOverview(final String date, final boolean showMessage) {
		WebScheduler.getInstance().addRequest(new Operation(UrlHelper.glucoseOverviewUrl(date), new OperationCallback() {
			@Override
			public void handleError(VolleyError error) {
				// The spinner stops on failure too, before the base callback handles the error.
				setRefreshing(false);
				super.handleError(error);
			}

			@Override
			public void handleJsonObject(JSONObject result) {
				setRefreshing(false);
				if (showMessage)
					super.handleJsonObject(result);
				GlucoseTarget target = new GlucoseTarget(result);
				// The requested date is written into both the target and the record before saving,
				// so both are cached under that date.
				target.date = date;
				target.save(getContext());
				GlucoseRecord loaded = new GlucoseRecord();
				loaded.recordDate = date;
				// Drops the first five characters of the date, which for a yyyy-MM-dd date are the
				// year and its dash.
				loaded.showDate = date.substring(5);
				loaded.loadPoints(result.optJSONArray("data"));
				loaded.save(getContext());
				// A reply can arrive after another date was picked; it still updates the cache,
				// but only the selected date is drawn.
				if (date.equals(selectedDate))
					bind(target, loaded);
			}
		}));
	}

	private void bind(GlucoseTarget target, GlucoseRecord record) {
		this.record = record;
		dateText.setText(target.date);
		targetText.setText(target.targetText);
		// rate is a fraction: 0.625 shows 63%, since Math.round(62.5) is 63, while the bar gets
		// the raw 0.625.
		completenessText.setText(String.format("已完成：%d%%", Math.round(target.rate * 100)));
		progressBar.setRate(target.rate);
		for (int i = 0; i < pointViews.length; i++) {
			pointViews[i].setValue(record.glucoseValues[i]);
			pointViews[i].setValueColor(record.colors[i]);
			pointViews[i].invalidate();
		}
		// Up to seven cached records dated on or before this record's date, newest first, so the
		// week list includes what loadOverview just saved.
		groupView.setData(DiabetesDb.getInstance(getContext()).queryListWithLimit(GlucoseRecord.class, "date<=?",
				new String[] {record.recordDate}, null, null, "date desc", "7"));
	}

	/**
	 * A tapped point opens the editor through the fragment this page is tagged with; an empty point
	 * is a new reading of the selected date.
	 */
	@Override
	public void onClick(View cell) {
		int index = (Integer) cell.getTag();
		UmengManager.inputGlucoseClick(getContext());
		// The time is trimmed so a blank time counts as empty. from_device is true only when the
		// origin equals the device enum's name. The tag must be the GlucoseFragment, whose
		// launchActivity starts the editor with these extras.
		String time = record.times[index].trim();
		((GlucoseFragment) getTag()).launchActivity(GlucoseEditAddActivity.class, "id", Integer.parseInt(record.ids[index]), "index", index,
				"date", time.length() == 0 ? selectedDate : time, "value", record.glucoseValues[index], "note", record.notes[index],
				"from_device", GlucoseRecord.GlucoseOrigin.device.name().equals(record.origins[index]));
	}
}
