/*
 * Shows one day's medicine records as a list under a header with the day's target and progress,
 * and supports pull-to-refresh. When the date changes, the header and list are first filled from
 * the local database. Then the overview for that date is requested from the server, and its reply
 * overwrites both and is saved back to the database. Tapping an unchecked record posts it to the
 * server for today's date; on success, the record, today's stored target and the header are
 * updated. The header's manage link is visible only for today, and it decides whether list rows
 * are selectable.
 */
package me.garsavio.diabetes.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.network.WebScheduler;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.MyMedicinePlanActivity;
import me.garsavio.diabetes.adapter.MedicineRecordAdapter;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.fragment.GlucoseFragment;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.MedicineRecord;
import me.garsavio.diabetes.model.MedicineTarget;
import me.garsavio.diabetes.pedometer.data.RecordManager;
import me.garsavio.diabetes.widget.CalendarDialog;
import me.garsavio.diabetes.widget.SwipeRefresh;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicineRecordView extends SwipeRefresh implements SwipeRefreshLayout.OnRefreshListener, CalendarDialog.OnDateChangedListener {

	MedicineRecordAdapter adapter;

	ListView listView;

	/**
	 * Set by the first successful overview reply and never cleared, so loadIfNotLoaded keeps
	 * reloading today until one request succeeds.
	 */
	boolean loaded = false;
	MedicineTargetHolder targetHolder;

	/**
	 * The date being shown. It starts as today, and onRefresh reloads it.
	 */
	String selectedDate;
	private Operation operation;
	/**
	 * The record picked by the most recent tap, read again in the submit success callback.
	 */
	MedicineRecord selectedRecord;

	public MedicineRecordView(Context context) {
		super(context);
	}

	public MedicineRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Assumes the hosting context is a G7Activity; any other context makes the cast throw
	 * ClassCastException.
	 */
	final FragmentManager getFragmentManager() {
		return ((G7Activity) getContext()).getSupportFragmentManager();
	}

	/**
	 * Called from onFinishInflate. ButterKnife.inject assigns listView, so it must run before the
	 * list is touched below.
	 */
	protected void initViews() {
		this.setOnRefreshListener(this);
		this.selectedDate = RecordManager.getInstance().getTodayDate();
		ButterKnife.inject(this);
		View view = View.inflate(getContext(), R.layout.more_header_medicine, null);
		// The header is added as non-selectable and before setAdapter, so list positions include
		// it and the item click handler has to subtract it.
		listView.addHeaderView(view, null, false);
		listView.setHeaderDividersEnabled(true);
		targetHolder = new MedicineTargetHolder(view);
		targetHolder.setCalendarClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				UmengManager.changeDateClick(getContext());

				CalendarDialog calendarDialog = new CalendarDialog();
				calendarDialog.setOnDateChangedListener(MedicineRecordView.this);
				calendarDialog.show(getFragmentManager(), "calendar");
			}
		});
		targetHolder.setManageAction("管理我的用药方案", new OnClickListener() {

			@Override
			public void onClick(View view) {
				UmengManager.manageMedicineClick(getContext());
				// The view's tag must hold the owning GlucoseFragment, so the plan screen is
				// started for that fragment with request code 0.
				GlucoseFragment fragment = (GlucoseFragment) MedicineRecordView.this.getTag();
				((G7Activity) getContext()).startActivityFromFragment(fragment,
						Utils.createIntentWithExtras(fragment.getActivity(), MyMedicinePlanActivity.class), 0);
			}

		});

		adapter = new MedicineRecordAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header row. With one header, tapping the first record gives
				// position 1 and index 0; tapping the header gives -1, which is ignored.
				int clickedPosition = position - listView.getHeaderViewsCount();
				if (clickedPosition >= 0)
					submitRecord(clickedPosition);
			}
		});

	}

	/**
	 * A record that is already checked does nothing. Otherwise a progress dialog stays up until
	 * the request fails or succeeds.
	 */
	private void submitRecord(final int position) {
		selectedRecord = adapter.getRecord(position);
		if (!selectedRecord.checked) {
			((G7Activity) getContext()).showProgressDialog(R.string.loading);

			// Always posts today's date, not selectedDate. Rows are selectable only when the
			// manage link is visible, which is only for today.
			Operation operation = new Operation(UrlHelper.addMedicineRecordUrl(selectedRecord.recordId,
					RecordManager.getInstance().getTodayDate(), adapter.getRecord(position).time),
					new OperationCallback() {
						@Override
						public void handleError(VolleyError error) {
							((G7Activity) getContext()).dismissProgressDialog();
							super.handleError(error);
						}

						@Override
						public void handleJsonObject(JSONObject json) {
							((G7Activity) getContext()).dismissProgressDialog();
							UmengManager.medicineUsedClick(getContext());

							selectedRecord.checked = true;
							selectedRecord.updateInDb(getContext());
							adapter.notifyDataSetChanged();
							DiabetesDb db = DiabetesDb.getInstance(getContext());
							// Today's stored target gets one more taken dose. If none is stored, a
							// new target starts at count 1; its rate is then recomputed, saved and
							// shown in the header.
							MedicineTarget target = MedicineTarget.findByDate(db, RecordManager.getInstance()
									.getTodayDate());
							if (target != null)
								target.count += 1;
							else {
								target = new MedicineTarget();
								target.count = 1;
							}
							target.computeRate();
							target.updateInDb(getContext());
							targetHolder.bind(target);

							adapter.getRecord(position).checked = true;
							adapter.notifyDataSetChanged();
						}
					});
			WebScheduler.getInstance().addRequest(operation);
		}
	}

	/**
	 * The request is kept in the operation field. showMessage is true only for pull-to-refresh, so
	 * the base success handler runs only then, while errors always reach the base handler.
	 */
	private void loadTargetData(final String date, final boolean showMessage) {
		operation = new Operation(UrlHelper.medicineOverviewUrl(date), new OperationCallback() {

			@Override
			public void handleError(VolleyError error) {
				if (isRefreshing())
					setRefreshing(false);
				super.handleError(error);
			}

			@Override
			public void handleJsonObject(JSONObject result) {
				if (!loaded) {
					loaded = true;
				}

				if (isRefreshing())
					setRefreshing(false);

				if (showMessage)
					super.handleJsonObject(result);
				// The reply becomes the target for the requested date and is saved, so
				// refreshFromDb can show it later without waiting for the server.
				MedicineTarget target = new MedicineTarget(result);
				target.date = date;
				target.updateInDb(getContext());

				targetHolder.bind(target);
				// Must come after bind, because bind sets the manage link visibility that decides
				// whether rows are selectable.
				adapter.setSelectable(targetHolder.isManageVisible());

				JSONArray array = result.optJSONArray("data");
				// Without a data array, the list keeps whatever refreshFromDb put there.
				if (array != null) {
					ArrayList<MedicineRecord> records = new ArrayList<MedicineRecord>();

					for (int i = 0; i < array.length(); i++) {
						MedicineRecord record = new MedicineRecord(array.optJSONObject(i));
						// Each record is tagged with the date so that queryByDate in refreshFromDb
						// finds it later.
						record.date = date;
						record.updateInDb(getContext());

						records.add(record);
					}

					adapter.setRecords(records);
					adapter.notifyDataSetChanged();
				}
			}
		});
		WebScheduler.getInstance().addRequest(operation);
	}

	/**
	 * If no target is stored, the header keeps its previous contents. The list is always replaced
	 * by the stored records for the date, which may be empty.
	 */
	private void refreshFromDb(String date) {
		DiabetesDb db = DiabetesDb.getInstance(getContext());

		MedicineTarget target = MedicineTarget.findByDate(db, date);
		if (target != null) {
			targetHolder.bind(target);
			adapter.setSelectable(targetHolder.isManageVisible());
		}

		ArrayList<MedicineRecord> items = db.queryByDate(MedicineRecord.class, date);
		adapter.setRecords(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDateChanged(String selectedDate) {
		this.selectedDate = selectedDate;

		// Cached data appears at once; the server request follows and overwrites it when the reply
		// arrives.
		refreshFromDb(selectedDate);
		loadTargetData(selectedDate, false);
	}

	/**
	 * Used for the first showing of the view; it does nothing once a load has succeeded.
	 */
	public void loadIfNotLoaded() {
		if (!loaded) {
			onDateChanged(RecordManager.getInstance().getTodayDate());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void onRefresh() {
		// Reloads the shown date with showMessage set, so the base success handler runs too.
		loadTargetData(selectedDate, true);
	}
}
