/*
 * Lets a user add, edit or delete one blood glucose reading for a time-of-day point, either
 * entered by hand on a horizontal ruler or, for device and push-opened readings, only relabelled
 * on a grid of points. onCreate reads the reading from the intent extras or, when opened from a
 * push, fetches it by id through onNewIntent. setupViews then builds the grid and ruler, and
 * updateUi shows the fields that fit the source. The ruler's scroll listener, the grid's click
 * listener and the server callback all write the shared glucoseValue, pointIndex and date fields
 * that save and delete later send.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.widget.rulerview.RulerViewAdapter;
import me.garsavio.base.widget.rulerview.RulerViewAdapter.RulerHolder;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.GlucosePointChoiceAdapter;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.GlucoseRecord;

import org.json.JSONObject;

public class GlucoseEditAddActivity extends G7Activity {
    /**
     * Eight point names indexed by pointIndex 0 to 7; the name becomes the title, and the index is
     * what save sends as the point.
     */
    public static final String[] glucoseTypeNames = new String[]{"早餐前-血糖值", "早餐后-血糖值", "午餐前-血糖值", "午餐后-血糖值", "晚餐前-血糖值", "晚餐后-血糖值", "睡前-血糖值", "其他-血糖值"};
    /**
     * Four icons for eight points: updateTitle uses typeIconIds[pointIndex / 2], so points 0 and 1
     * share the first icon and point 5 uses the third.
     */
    private static final int[] typeIconIds = new int[]{R.drawable.ic_point_morning, R.drawable.ic_point_noon, R.drawable.ic_point_evening, R.drawable.ic_point_other};
    String date;
    View dividerView;
    /**
     * -1 marks a value not yet known; onCreate replaces it with 4.5 when the extras carry none,
     * and a push-opened screen keeps it until the server reply arrives.
     */
    float glucoseValue = -1.0f;
    GridView gridView;
    EditText noteEdit;
    TextView valueText;
    GlucosePointChoiceAdapter pointAdapter;
    int pointIndex;
    TextView titleText;
    /**
     * -1 means no server id; save and delete send it unchanged.
     */
    private int id = -1;

    private void setupViews() {
        // The adapter must exist before updateUi runs, since updateUi sets its selected position.
        this.pointAdapter = new GlucosePointChoiceAdapter();
        this.gridView.setAdapter(this.pointAdapter);
        this.gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GlucoseEditAddActivity.this.pointAdapter.setSelectedPosition(position);
                // A grid tap changes only the label; onClickSave compares pointIndex with
                // savedPointIndex to detect that change.
                pointIndex = position;
                GlucoseEditAddActivity.this.updateTitle(GlucoseEditAddActivity.this.fromDevice, GlucoseEditAddActivity.this.pointIndex);
            }
        });
        this.layoutManager = new LinearLayoutManager(this);
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.rulerRecycler.setLayoutManager(this.layoutManager);
        this.rulerAdapter = new RulerViewAdapter(0);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Pads the ruler from half the screen width so values near either end can reach the
        // centre; a 1080 px wide screen at density 3 gives baseOffset 465, left padding 462 and
        // right padding 288.
        float baseOffset = displayMetrics.widthPixels / 2 - 25.0f * density;
        this.rulerRecycler.setPadding((int) (baseOffset - density), 0, (int) (baseOffset - density * 59.0f), 0);
        this.rulerRecycler.setAdapter(this.rulerAdapter);
        this.rulerRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Once scrolling stops, read the value under the centre of the ruler
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The value is read under the ruler's centre, the same point the padding above
                    // lines ticks up against.
                    int centerX = GlucoseEditAddActivity.this.rulerRecycler.getWidth() / 2;
                    int centerY = GlucoseEditAddActivity.this.rulerRecycler.getHeight() / 2;
                    View child = GlucoseEditAddActivity.this.rulerRecycler.findChildViewUnder(centerX, centerY);
                    RulerHolder holder = (RulerHolder) GlucoseEditAddActivity.this.rulerRecycler.getChildViewHolder(child);
                    int tickWidth = (int) Utils.dipToPx(GlucoseEditAddActivity.this.getBaseContext(), 6.0f);
                    float startValue = holder.getValue();
                    // The integer division counts whole 6 dp ticks past the child's left edge,
                    // each adding 0.1; at density 3 a tick is 18 px, so 40 px past a child whose
                    // holder value is 4 gives 4 + 2 * 0.1 = 4.2.
                    GlucoseEditAddActivity.this.glucoseValue = startValue + (centerX - child.getLeft()) / tickWidth * 0.1f;
                    // Rounding through a one-decimal string removes float error such as 4.2000003;
                    // Locale.US keeps the decimal separator a dot so parseFloat can read it back.
                    GlucoseEditAddActivity.this.glucoseValue = Float.parseFloat(String.format(Locale.US, "%.1f", Float.valueOf(GlucoseEditAddActivity.this.glucoseValue)));
                    GlucoseEditAddActivity.this.valueText.setText(String.valueOf(GlucoseEditAddActivity.this.glucoseValue));
                }
            }
        });
        this.rulerAdapter.setData(0, 21, true);
        this.rulerAdapter.notifyDataSetChanged();
        // Scrolls to the current value: the whole part picks the item and the fraction becomes
        // pixels at 60 dp per unit, so 4.5 at density 3 gives item 4 shifted left by 90 px.
        int position = (int) this.glucoseValue;
        int offset = (int) ((this.glucoseValue - position) * Utils.dipToPx(this, 60.0f));
        this.layoutManager.scrollToPositionWithOffset(position, -offset);
    }

    private void updateTitle(boolean fromDevice, int pointIndex) {
        // The time prefix appears only for device readings whose date has a second space-separated
        // part; the first five characters of that part go before the point name.
        if (!fromDevice || this.date.split(" ").length < 2) {
            this.titleText.setText(glucoseTypeNames[pointIndex]);
        } else {
            this.titleText.setText("  " + this.date.split(" ")[1].substring(0, 5) + "  " + glucoseTypeNames[pointIndex]);
        }
        this.titleText.setCompoundDrawablesWithIntrinsicBounds(typeIconIds[pointIndex / 2], 0, 0, 0);
    }

    /** The point the record had when it was opened; a save to another point is a label change. */
    int savedPointIndex;
    boolean fromDevice = false;
    /**
     * Set for a screen opened from a notification; it changes what back, save and delete do
     * afterwards.
     */
    boolean fromPush = false;
    private LinearLayoutManager layoutManager;
    private String note;
    RecyclerView rulerRecycler;
    private RulerViewAdapter rulerAdapter;

    TextView saveButton;
    TextView deleteButton;

    /**
     * True when the caller passed no value, meaning an add; updateUi then hides delete.
     */
    private boolean valueMissing = false;
    ViewGroup rulerContainer;
    /**
     * Device readings hide the note, ruler and dividers and show the point grid, so only the label
     * can change. Manual entries get the reverse.
     */
    final void updateUi() {
        this.noteEdit.setVisibility(this.fromDevice ? View.GONE : View.VISIBLE);
        this.rulerContainer.setVisibility(this.fromDevice ? View.GONE : View.VISIBLE);
        this.dividerView.setVisibility(this.fromDevice ? View.GONE : View.VISIBLE);
        this.divider.setVisibility(this.fromDevice ? View.GONE : View.VISIBLE);
        this.gridView.setVisibility(this.fromDevice ? View.VISIBLE : View.GONE);
        if (!this.fromDevice && this.note != null) {
            this.noteEdit.setText(this.note);
        }
        updateTitle(this.fromDevice, this.pointIndex);
        // Shows one decimal for the starting value; the ruler listener replaces this text after
        // each scroll.
        this.valueText.setText(String.format("%.1f", Float.valueOf(this.glucoseValue)));
        if (this.fromPush) {
            this.deleteButton.setVisibility(View.VISIBLE);
        } else {
            // A new record (no value passed in) has nothing to delete
            this.deleteButton.setVisibility(!this.valueMissing ? View.VISIBLE : View.GONE);
        }
        // Keeps the grid highlight in step with a pointIndex set from extras or the server rather
        // than by a tap.
        this.pointAdapter.setSelectedPosition(this.pointIndex);
    }

    View divider;

    private void backToMain() {
        // Only a push-opened screen goes to MainActivity; otherwise leaving returns to whatever
        // screen started this one.
        if (this.fromPush) {
            launchActivity(MainActivity.class, "extra", "glucose");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backToMain();
    }

    public void onClickDelete(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(this.id));
        sendRequestWithMessage(new Operation(UrlHelper.deleteGlucoseRecordUrl(), params, new OperationCallback(this) {
            @Override
            public void handleJsonObject(JSONObject result) {
                ToastHelper.getInstance().showToastById(R.string.glucose_delete_success);
                if (GlucoseEditAddActivity.this.fromPush) {
                    GlucoseEditAddActivity.this.launchActivity(MainActivity.class, "extra", "glucose");
                    GlucoseEditAddActivity.this.finish();
                    return;
                }
                // Outside a push, the local GlucoseRecord for the day, the part of date before the
                // space, has this point cleared and is saved again.
                GlucoseRecord record = GlucoseRecord.findByDate(GlucoseEditAddActivity.this.getBaseContext(), GlucoseEditAddActivity.this.date.split(" ")[0]);
                record.clearPoint(GlucoseEditAddActivity.this.pointIndex);
                record.save(GlucoseEditAddActivity.this.getBaseContext());
                GlucoseEditAddActivity.this.finish();
            }
        }), R.string.glucose_deleting);
    }

    public void onClickSave(View v) {
        // Only exactly zero is rejected; the -1 marker cannot reach here on the extras path
        // because onCreate replaces it with 4.5.
        if (this.glucoseValue == 0.0f) {
            ToastHelper.getInstance().showToastText("请输入大于0的值");
            return;
        }
        String note = this.noteEdit.getText().toString();
        LogUtil.logDebug("date", this.date);
        // An empty note is sent as null, and the id as a string, so a new record sends -1.
        sendRequestWithMessage(new Operation(UrlHelper.addGlucoseRecordUrl(this.date, this.pointIndex, this.glucoseValue, TextUtils.isEmpty(note) ? null : note, String.valueOf(this.id)), new OperationCallback(this) {
            @Override
            public void handleJsonObject(JSONObject result) {
                // Analytics events fire only when the point differs from the one the record opened
                // with; a push-opened relabel also logs a push-specific event.
                if (GlucoseEditAddActivity.this.pointIndex != GlucoseEditAddActivity.this.savedPointIndex) {
                    if (GlucoseEditAddActivity.this.fromPush) {
                        MobclickAgent.onEvent(GlucoseEditAddActivity.this.getBaseContext(), "click_change_glucose_label_push");
                    }
                    MobclickAgent.onEvent(GlucoseEditAddActivity.this.getBaseContext(), "click_change_glucose_label");
                }
                ToastHelper.getInstance().showToastById(R.string.save_success);
                UmengManager.inputGlucoseSuccess(GlucoseEditAddActivity.this);
                // On success the screen goes to MainActivity whether or not it came from a push.
                GlucoseEditAddActivity.this.launchActivity(MainActivity.class, "extra", "glucose");
                GlucoseEditAddActivity.this.finish();
            }
        }), R.string.glucose_saving);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glucose_edit_add);
        setHomeUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // Extras are read without a null check, so every caller must supply a bundle.
        this.id = bundle.getInt("id", -1);
        if (!bundle.getBoolean("is_push")) {
            this.fromPush = false;
            this.pointIndex = bundle.getInt("index", 0);
            this.savedPointIndex = this.pointIndex;
            this.date = bundle.getString("date");
            this.glucoseValue = bundle.getFloat("value");
            this.valueMissing = this.glucoseValue == -1.0f;
            if (this.glucoseValue == -1.0f) {
                this.glucoseValue = 4.5f;
            }
            this.note = bundle.getString("note");
            this.fromDevice = bundle.getBoolean("from_device");
        } else {
            this.fromPush = true;
            this.fromDevice = true;
            // The reading is fetched through onNewIntent, the same method Android calls when a new
            // intent reaches this activity; updateUi is left to that request's callback.
            onNewIntent(getIntent());
            MobclickAgent.onEvent(this, "click_glucose_push");
        }
        // setupViews must come before updateUi, which uses the adapter it creates.
        setupViews();
        if (!this.fromPush) {
            updateUi();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // Returning true marks every key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMain();
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent replaces the id and resets the flags, so the screen shows the newly
        // requested record.
        this.id = intent.getIntExtra("id", -1);
        LogUtil.logDebug("mid", Integer.valueOf(this.id));
        this.fromPush = true;
        this.fromDevice = true;
        // Delete stays visible here anyway, because updateUi checks fromPush before valueMissing.
        this.valueMissing = true;
        sendRequest(new Operation(UrlHelper.glucoseRecordUrl(this.id), new OperationCallback() {
            @Override
            public void handleError(VolleyError error) {
                super.handleError(error);
                // With no record loaded there is nothing valid to save or delete, so both buttons
                // are disabled.
                GlucoseEditAddActivity.this.saveButton.setEnabled(false);
                GlucoseEditAddActivity.this.deleteButton.setEnabled(false);
            }

            @Override
            public void handleJsonObject(JSONObject result) {
                GlucoseEditAddActivity.this.date = Utils.optStringOrNull(result, "time");
                GlucoseEditAddActivity.this.glucoseValue = (float) Utils.optDoubleOrDefault(result, "glucose");
                GlucoseEditAddActivity.this.pointIndex = Utils.optIntOrDefault(result, "point");
                // The loaded point becomes the baseline for detecting a label change on save.
                GlucoseEditAddActivity.this.savedPointIndex = GlucoseEditAddActivity.this.pointIndex;
                GlucoseEditAddActivity.this.updateUi();
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
