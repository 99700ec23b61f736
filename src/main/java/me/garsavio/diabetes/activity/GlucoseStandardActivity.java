/*
 * Edits the six values of the stored GlucoseStandard: the before-meal and after-meal count, high
 * bound and low bound. onCreate fills the fields from the cached standard and then requests the
 * current standard, whose callback refills them. The save menu item checks that no field is empty
 * and then posts all six. Focus changes, and taps on a field's add icon, hide that icon and show
 * the field's unit view. The activity, acting as TextWatcher, limits the four bound fields to one
 * digit after the decimal point.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.GlucoseStandard;

/**
 * One instance serves as the TextWatcher and focus listener for all six fields; onFocusChange
 * tells the fields apart by view id, and afterTextChanged works only on the Editable it is given.
 */
public class GlucoseStandardActivity extends G7Activity
        implements TextWatcher, View.OnFocusChangeListener {

    /**
     * These view fields are package-private so that GlucoseStandardActivity$$ViewInjector, in the
     * same package, can assign them in inject and set them to null in reset.
     */
    ImageView beforeNumAdd;

    ImageView afterNumAdd;

    ImageView beforeHighAdd;

    ImageView afterHighAdd;

    ImageView beforeLowAdd;

    ImageView afterLowAdd;

    EditText beforeNumInput;

    EditText afterNumInput;

    EditText beforeHighInput;

    EditText afterHighInput;

    EditText beforeLowInput;

    EditText afterLowInput;

    TextView beforeNumUnit;

    TextView afterNumUnit;

    TextView beforeHighUnit;

    TextView afterHighUnit;

    TextView beforeLowUnit;

    TextView afterLowUnit;

    /**
     * The high or low field last focused or whose add icon was last tapped. The count fields never
     * set it, so it stays null until then.
     */
    EditText focusedInput;

    /**
     * Fetches the stored program. The response is cached and the fields are refilled in
     * GlucoseStandardActivity$LoadRangesCallback.
     */
    private void loadStandard() {
        this.sendRequest(new Operation(UrlHelper.diabetesProgramUrl(),
                new GlucoseStandardActivity$LoadRangesCallback(this, this)));
    }

    /**
     * Index 0 of each bounds array is before meal and index 1 is after meal. "%.1f" leaves at most
     * one digit after any decimal point, so the watcher's trimming branch never runs on these
     * writes. For example, 8.0f becomes "8.0"; Locale.US keeps the '.' that the server and the save
     * callback's parseFloat read, whatever the device's locale.
     */
    final void fillStandard() {
        GlucoseStandard standard = GlucoseStandard.getInstance(this);
        beforeNumInput.setText(String.valueOf(standard.beforeNum));
        afterNumInput.setText(String.valueOf(standard.afterNum));
        beforeHighInput.setText(String.format(Locale.US, "%.1f", standard.higherBounds[0]));
        afterHighInput.setText(String.format(Locale.US, "%.1f", standard.higherBounds[1]));
        beforeLowInput.setText(String.format(Locale.US, "%.1f", standard.lowerBounds[0]));
        afterLowInput.setText(String.format(Locale.US, "%.1f", standard.lowerBounds[1]));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glucose_standard);
        setHomeUpEnabled(true);
        // The fields are filled before any TextWatcher is attached, so afterTextChanged does not
        // see these first writes.
        fillStandard();
        // All six fields get the focus listener, but only the four bound fields below get the
        // watcher, so text in the count fields is never trimmed.
        beforeNumInput.setOnFocusChangeListener(this);
        beforeHighInput.setOnFocusChangeListener(this);
        beforeLowInput.setOnFocusChangeListener(this);
        afterNumInput.setOnFocusChangeListener(this);
        afterHighInput.setOnFocusChangeListener(this);
        afterLowInput.setOnFocusChangeListener(this);
        beforeHighInput.addTextChangedListener(this);
        beforeLowInput.addTextChangedListener(this);
        afterHighInput.addTextChangedListener(this);
        afterLowInput.addTextChangedListener(this);
        // The request is sent last, after every field and listener is set up, so any refill by its
        // callback goes through the attached watchers.
        loadStandard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu, which holds the save item that
        // onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.glucose_standard, menu);
        return true;
    }

    /**
     * Because it branches on getId rather than on which object called it, the add icons can call
     * it directly with a field to get the same focus-gained behaviour.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.glucose_standard_before_num) {
            if (hasFocus) {
                beforeNumAdd.setVisibility(View.GONE);
                beforeNumUnit.setVisibility(View.VISIBLE);
            } else {
                // On blur the add icon returns only if the field is empty; a field with text keeps
                // its unit view showing.
                if (TextUtils.isEmpty(beforeNumInput.getText().toString())) {
                    beforeNumAdd.setVisibility(View.VISIBLE);
                    beforeNumUnit.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.glucose_standard_before_high) {
            if (hasFocus) {
                beforeHighAdd.setVisibility(View.GONE);
                beforeHighUnit.setVisibility(View.VISIBLE);
                // The high and low branches, unlike the count branches, also record focusedInput
                // and attach the trimming watcher again when focus arrives.
                focusedInput = beforeHighInput;
                beforeHighInput.addTextChangedListener(this);
            } else {
                if (TextUtils.isEmpty(beforeHighInput.getText().toString())) {
                    beforeHighAdd.setVisibility(View.VISIBLE);
                    beforeHighUnit.setVisibility(View.GONE);
                    // The watcher is removed only when the field loses focus while empty; the next
                    // focus, or a tap on its add icon, attaches it again.
                    beforeHighInput.removeTextChangedListener(this);
                }
            }
        } else if (v.getId() == R.id.glucose_standard_before_low) {
            if (hasFocus) {
                beforeLowAdd.setVisibility(View.GONE);
                beforeLowUnit.setVisibility(View.VISIBLE);
                beforeLowInput.addTextChangedListener(this);
                focusedInput = beforeLowInput;
            } else {
                if (TextUtils.isEmpty(beforeLowInput.getText().toString())) {
                    beforeLowAdd.setVisibility(View.VISIBLE);
                    beforeLowUnit.setVisibility(View.GONE);
                    beforeLowInput.removeTextChangedListener(this);
                }
            }
        } else if (v.getId() == R.id.glucose_standard_after_num) {
            if (hasFocus) {
                afterNumAdd.setVisibility(View.GONE);
                afterNumUnit.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(afterNumInput.getText().toString())) {
                    afterNumAdd.setVisibility(View.VISIBLE);
                    afterNumUnit.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.glucose_standard_after_high) {
            if (hasFocus) {
                afterHighAdd.setVisibility(View.GONE);
                afterHighUnit.setVisibility(View.VISIBLE);
                focusedInput = afterHighInput;
                afterHighInput.addTextChangedListener(this);
            } else {
                if (TextUtils.isEmpty(afterHighInput.getText().toString())) {
                    afterHighAdd.setVisibility(View.VISIBLE);
                    afterHighUnit.setVisibility(View.GONE);
                    afterHighInput.removeTextChangedListener(this);
                }
            }
        } else if (v.getId() == R.id.glucose_standard_after_low) {
            if (hasFocus) {
                afterLowAdd.setVisibility(View.GONE);
                afterLowUnit.setVisibility(View.VISIBLE);
                focusedInput = afterLowInput;
                afterLowInput.addTextChangedListener(this);
            } else {
                if (TextUtils.isEmpty(afterLowInput.getText().toString())) {
                    afterLowAdd.setVisibility(View.VISIBLE);
                    afterLowUnit.setVisibility(View.GONE);
                    afterLowInput.removeTextChangedListener(this);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fields are checked in a fixed order: before count, high and low, then after count,
        // high and low. The first empty field shows its toast and returns true, so the fields
        // after it are not checked and nothing is sent.
        if (item.getItemId() == R.id.glucose_standard_save) {
            if (TextUtils.isEmpty(beforeNumInput.getText())) {
                ToastHelper.getInstance().showToastText("餐前测量次数不能为空");
                return true;
            } else if (TextUtils.isEmpty(beforeHighInput.getText())) {
                ToastHelper.getInstance().showToastText("餐前上限值不能为空");
                return true;
            } else if (TextUtils.isEmpty(beforeLowInput.getText())) {
                ToastHelper.getInstance().showToastText("餐前下限值不能为空");
                return true;
            } else if (TextUtils.isEmpty(afterNumInput.getText())) {
                ToastHelper.getInstance().showToastText("餐后测量次数不能为空");
                return true;
            } else if (TextUtils.isEmpty(afterHighInput.getText())) {
                ToastHelper.getInstance().showToastText("餐后上限值不能为空");
                return true;
            } else if (TextUtils.isEmpty(afterLowInput.getText())) {
                ToastHelper.getInstance().showToastText("餐后下限值不能为空");
                return true;
            } else {
                // Once the request is sent, control falls through to the superclass result rather
                // than returning true here.
                saveStandard();
            }
        }
        // Menu items other than save go straight to the superclass.
        return super.onOptionsItemSelected(item);
    }

    // Each "add" icon behaves as if its input had just gained focus
    public void onClickAfterHighAdd(View view) {
        // Only the focus-gained branch runs; nothing here asks the field to take keyboard focus.
        onFocusChange(afterHighInput, true);
    }

    public void onClickAfterLowAdd(View view) {
        onFocusChange(afterLowInput, true);
    }

    public void onClickAfterNumAdd(View view) {
        onFocusChange(afterNumInput, true);
    }

    public void onClickBeforeHighAdd(View view) {
        onFocusChange(beforeHighInput, true);
    }

    public void onClickBeforeLowAdd(View view) {
        onFocusChange(beforeLowInput, true);
    }

    public void onClickBeforeNumAdd(View view) {
        onFocusChange(beforeNumInput, true);
    }

    /**
     * Sends the six fields as raw text. It is reached only after every field was checked
     * non-empty. The cached standard is updated only on success, in GlucoseStandardActivity$SaveRangesCallback.
     */
    private void saveStandard() {
        // Keys pair the low field with min, the high field with max and the count field with freq;
        // the values are sent as the text stands, so "7." goes unchanged because the watcher does
        // not trim it.
        HashMap<String, String> map = new HashMap();
        map.put("glucose_before_eat_min", beforeLowInput.getText().toString());
        map.put("glucose_before_eat_max", beforeHighInput.getText().toString());
        map.put("glucose_before_eat_freq", beforeNumInput.getText().toString());
        map.put("glucose_after_eat_min", afterLowInput.getText().toString());
        map.put("glucose_after_eat_max", afterHighInput.getText().toString());
        map.put("glucose_after_eat_freq", afterNumInput.getText().toString());
        sendRequestWithDefaultProgress(new Operation(UrlHelper.diabetesProgramUrl(), map,
                new GlucoseStandardActivity$SaveRangesCallback(this, this)));
    }

    /**
     * Only afterTextChanged does any work; TextWatcher requires this method and onTextChanged as
     * well.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // Keeps at most one digit after the decimal point
    @Override
    public void afterTextChanged(Editable s) {
        // content is taken once before any delete, so indexOf and length below both refer to the
        // text as it was before trimming.
        String content = s.toString();
        // Trims s itself, the text of the field being edited. Example: "5.67" has its point at 1
        // and length 4, and 4 - 1 = 3, so it becomes "5.6". The delete runs this watcher again,
        // but "5.6" gives 3 - 1 = 2, so it stops.
        if ((content.indexOf(".") != -1) && (content.length() - content.indexOf(".") >= 3)) {
            // The end index of delete is exclusive, so the point and one digit after it stay:
            // ".123" has its point at 0 and becomes ".1", while "12." gives 3 - 2 = 1 and is left
            // as is.
            s.delete(content.indexOf(".") + 2, content.length());
        }
    }
}
