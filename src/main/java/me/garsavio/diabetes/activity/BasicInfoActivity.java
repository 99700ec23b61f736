/*
 * Shows and edits the user's profile: name, sex, age, height, weight, diabetes type, onset time
 * and complications. onCreate builds a UserBasicInfo from the context and draws it, then fetchInfo
 * requests the server copy and redraws the screen when the reply arrives. Each picker row loads a
 * cached item list onto the shared pair of WheelViews and preselects the current value. onChanged
 * tracks the selected positions, and onClickConfirm writes them back into basicInfo and the
 * matching label. The save menu action sends every field to the server and, on success, stores the
 * preferences and the alias, then finishes.
 */
package me.garsavio.diabetes.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.Calendar;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.widget.wheel.ArrayWheelAdapter;
import me.garsavio.base.widget.wheel.OnWheelChangedListener;
import me.garsavio.base.widget.wheel.WheelView;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.fragment.SetPwdFragment;
import me.garsavio.diabetes.fragment.SetPwdFragment$PwdType;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.Doctor;
import me.garsavio.diabetes.model.UserBasicInfo;

import org.json.JSONObject;

public class BasicInfoActivity extends G7Activity implements View.OnFocusChangeListener, OnWheelChangedListener {
    private static final String[] sexNames;
    private static final String[] diseaseTypeNames;
    /**
     * Picker item lists are built lazily by refreshViews and held in static fields, so later
     * instances reuse the arrays the first instance built.
     */
    private static String[] yearItems;
    private static String[] heightItems;
    private static String[] weightItems;
    private static String[] diseaseYearItems;
    private static String[] monthItems;
    /**
     * Selected positions of the two wheels, kept current by onChanged and read by onClickConfirm.
     */
    private int wheel2Index;
    private int wheel1Index;
    private int currentYear;
    /**
     * The birth year and onset pickers both use year lists with the same suffix, so only this flag
     * lets onClickConfirm tell them apart.
     */
    private boolean editingDiseaseTime;
    /**
     * Guards addNameWatcher so that repeated focus changes register the watcher only once.
     */
    private boolean nameWatcherAdded;
    /**
     * Offsets between wheel position and value: position i of the year, height and weight lists
     * stands for startYear + i, minHeight + i and minWeight + i.
     */
    private int startYear;
    private int minHeight;
    private int minWeight;
    /**
     * Text of the name field just before an edit, used to undo an edit that adds invalid
     * characters.
     */
    String previousName;
    /**
     * The model being edited. fetchInfo replaces it as a whole, while the pickers change its
     * fields in place.
     */
    UserBasicInfo basicInfo;
    ViewGroup wheelContainer;
    EditText mName;
    TextView sexText;
    TextView ageText;
    TextView heightText;
    TextView weightText;
    TextView diabetesTypeText;
    TextView diseaseTimeText;
    TextView complicationText;
    WheelView wheelView1;
    WheelView wheelView2;
    ViewGroup modifyPwdContainer;

    public BasicInfoActivity() {
        startYear = 1900;
        minHeight = 20;
        minWeight = 10;
        editingDiseaseTime = false;
        nameWatcherAdded = false;
    }
    /**
     * Hides the keyboard so it does not cover the panel, then loads the item lists and shows the
     * panel. The adapters are new on each call, so callers set the current item afterward, as
     * every picker handler does.
     */
    private void showWheels(WheelView wheelView1, String[] items, WheelView wheelView2, String[] items2) {
        Utils.hideSoftKeyboard(this);
        // the second wheel is shown only when a second wheel is passed in
        if (wheelView2 == null) {
            this.wheelView2.setVisibility(View.GONE);

        } else {
            this.wheelView2.setAdapter(new ArrayWheelAdapter(items2));
            this.wheelView2.setVisibility(View.VISIBLE);
        }
        this.wheelContainer.setVisibility(View.VISIBLE);
        // The first parameter shadows the field, and every caller passes this.wheelView1.
        wheelView1.setAdapter(new ArrayWheelAdapter(items));
        wheelView1.setVisibility(View.VISIBLE);

    }

    /**
     * The watcher is registered on first focus, not in onCreate, so the text that refreshViews
     * sets in onCreate does not pass through it.
     */
    private void addNameWatcher() {
        this.nameWatcherAdded = true;
        this.mName.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text as it was before this change, for the rollback below.
                previousName = s.toString();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the length reaches exactly this value, as a notice; the text
                // itself is not cut here.
                if (s.length() == 11) {
                    ToastHelper.getInstance().showToastText("\u59d3\u540d\u6700\u957f11\u4e2a\u5b57\u7b26");
                }
                if (Utils.containsInvalidXmlChar(s.toString())) {
                    ToastHelper.getInstance().showToastText("姓名不能包含表情符号");
                    // Puts back the text from before the change that brought in the invalid
                    // character.
                    mName.setText(previousName);
                }
            }
        });
    }

    /**
     * Copies basicInfo into the labels, leaving a label empty when its numeric field is still -1,
     * then builds any picker list not yet built. It needs currentYear set first, and it must run
     * before any picker opens, because the onClick handlers read the static lists it fills.
     */
    final void refreshViews() {
        this.mName.setText(AccountUser.getInstance().alias);
        // A gender other than 1 or 0 leaves the label unchanged.
        if (this.basicInfo.gender == 1) {
            this.sexText.setText("男");
        } else if (this.basicInfo.gender == 0) {
            this.sexText.setText("女");
        }
        // The subtraction runs before the string join because + is evaluated left to right, so a
        // birth year 40 years before currentYear shows 40 followed by the suffix.
        this.ageText.setText(this.basicInfo.birthYear == -1 ? "" : this.currentYear - this.basicInfo.birthYear + "\u5c81");
        this.heightText.setText(this.basicInfo.height == -1 ? "" : String.valueOf(this.basicInfo.height) + "cm");
        this.weightText.setText(this.basicInfo.weight == -1 ? "" : String.valueOf(this.basicInfo.weight) + "kg");
        this.diabetesTypeText.setText(this.basicInfo.diabetesType == -1 ? "" : this.basicInfo.diabetesType + "\u578b");
        // diseaseTime is a year with an optional month, joined by a dash: "2005-3" shows both the
        // year and the month, while "2005" shows the year only.
        if (this.basicInfo.diseaseTime != null && !TextUtils.isEmpty(this.basicInfo.diseaseTime)) {
            final String[] split = this.basicInfo.diseaseTime.split("-");
            if (split.length == 2) {
                this.diseaseTimeText.setText(split[0] + "\u5e74" + split[1] + "\u6708");
            } else {
                this.diseaseTimeText.setText(split[0] + "\u5e74");
            }
        }
        this.complicationText.setText(this.basicInfo.getComplicationNames());
        if (BasicInfoActivity.yearItems == null) {
            // Year lists run from startYear to currentYear inclusive, hence the + 1; with
            // startYear 1900, position 85 holds 1985.
            BasicInfoActivity.yearItems = new String[this.currentYear - this.startYear + 1];
            for (int i = 0; i < BasicInfoActivity.yearItems.length; ++i) {
                BasicInfoActivity.yearItems[i] = String.valueOf(this.startYear + i) + "\u5e74";
            }
        }
        if (BasicInfoActivity.heightItems == null) {
            // 201 entries starting at minHeight 20 cover 20 to 220 cm.
            BasicInfoActivity.heightItems = new String[201];
            for (int i = 0; i < BasicInfoActivity.heightItems.length; ++i) {
                BasicInfoActivity.heightItems[i] = String.valueOf(this.minHeight + i) + "cm";
            }
        }
        if (BasicInfoActivity.weightItems == null) {
            // 141 entries starting at minWeight 10 cover 10 to 150 kg.
            BasicInfoActivity.weightItems = new String[141];
            for (int i = 0; i < BasicInfoActivity.weightItems.length; ++i) {
                BasicInfoActivity.weightItems[i] = String.valueOf(this.minWeight + i) + "kg";
            }
        }
        if (BasicInfoActivity.diseaseYearItems == null) {
            BasicInfoActivity.diseaseYearItems = new String[this.currentYear - this.startYear + 1];
            for (int i = 0; i < BasicInfoActivity.diseaseYearItems.length; ++i) {
                BasicInfoActivity.diseaseYearItems[i] = String.valueOf(this.startYear + i) + "\u5e74";
            }
        }
        if (BasicInfoActivity.monthItems == null) {
            // Position i holds month i + 1, so stored onset months run from 1 to 12.
            BasicInfoActivity.monthItems = new String[12];
            for (int i = 0; i < BasicInfoActivity.monthItems.length; ++i) {
                BasicInfoActivity.monthItems[i] = String.valueOf(i + 1) + "\u6708";
            }
        }
    }

    /**
     * Sends every profile field, plus the current text of the name field, in one update request
     * and shows the submitting message while it runs. Local state is stored and the screen closes
     * only after the server reports success.
     */
    private void saveInfo() {
        this.sendRequestWithMessage(new Operation(UrlHelper.userProfileUpdateUrl(this.basicInfo.gender, this.basicInfo.birthYear, this.basicInfo.height, this.basicInfo.weight, this.basicInfo.diabetesType, this.basicInfo.getChronicBits(), this.basicInfo.complication, this.basicInfo.diseaseTime, this.mName.getText().toString()), new OperationCallback(this) {
            @Override
            public void handleError(VolleyError volleyError) {
                super.handleError(volleyError);
            }

            @Override
            public void handleJsonObject(JSONObject jsonObject) {
                // A false success flag shows the server's message and leaves the screen open with
                // the edits in place.
                if (!jsonObject.optBoolean("success")) {
                    ToastHelper.getInstance().showToastText(jsonObject.optString("message"));
                } else {
                    final String familyDoctor = jsonObject.optString("current_family_doctor");
                    // A success reply with an empty current_family_doctor goes to handleError and
                    // returns, so nothing is saved and the screen stays open.
                    if (TextUtils.isEmpty(familyDoctor)) {
                        this.handleError(null);
                        return;
                    }
                    // The doctor from the reply is stored only when no doctor of type 0 is saved
                    // yet, so an existing one is kept.
                    if (Doctor.findByType(BasicInfoActivity.this, 0) == null) {
                        final Doctor doctor = new Doctor(familyDoctor);
                        doctor.doctorType = 0;
                        doctor.saveToDb(BasicInfoActivity.this);
                    }
                    // Preferences and the alias are written only here, after the server has
                    // accepted the update.
                    BasicInfoActivity.this.basicInfo.savePreferences(BasicInfoActivity.this);
                    AccountUser.getInstance().setAlias(BasicInfoActivity.this.mName.getText().toString());
                    BasicInfoActivity.this.finish();
                }
            }
        }), R.string.submitting_data);
    }

    /**
     * Requests the server profile without a progress message, since the screen already shows the
     * local values in the meantime.
     */
    private void fetchInfo() {
        this.sendRequest(new Operation(UrlHelper.userProfileUrl(), new OperationCallback(this) {
            @Override
            public void handleError(VolleyError volleyError) {
                super.handleError(volleyError);
            }

            @Override
            public void handleJsonObject(JSONObject jsonObject) {
                AccountUser.getInstance().setAlias(jsonObject.optString("alias"));
                // The reply replaces basicInfo as a whole, so a field changed before the reply
                // arrives takes the server's value; refreshViews then redraws every label.
                BasicInfoActivity.this.basicInfo = new UserBasicInfo(BasicInfoActivity.this, jsonObject);
                BasicInfoActivity.this.refreshViews();
            }
        }));
    }

    @Override
    public void onChanged(final WheelView wheelView, int oldValue, int newValue) {
        // Both wheels report here; any wheel other than mWheelView1 is treated as the second one.
        if (wheelView.getId() == R.id.mWheelView1) {
            this.wheel1Index = newValue;
        } else {
            this.wheel2Index = newValue;
        }
    }

    /**
     * Clears editingDiseaseTime because this picker's list has the same suffix as the onset
     * picker's list. With no birth year stored, 1960 is preselected, which is position 60.
     */
    public void onClickBirthday(final View view) {
        this.editingDiseaseTime = false;
        this.showWheels(this.wheelView1, BasicInfoActivity.yearItems, null, null);
        if (this.basicInfo.birthYear != -1) {
            this.wheelView1.setCurrentItem(this.basicInfo.birthYear - this.startYear);
        } else {
            this.wheelView1.setCurrentItem(1960 - this.startYear);
        }
    }

    /**
     * Only hides the panel; basicInfo and the labels keep their values.
     */
    public void onClickCancel(final View view) {
        this.wheelContainer.setVisibility(View.GONE);
    }

    /**
     * The dialog edits a flags array taken from basicInfo, and checking items updates that array.
     * Save copies the array back into basicInfo and refreshes the label, while Cancel discards it
     * and leaves basicInfo unchanged.
     */
    public void onClickComplication(final View view) {
        final boolean[] complicationFlags = this.basicInfo.getComplicationFlags();
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ComplicationDialog)).setNegativeButton(R.string.review_dialog_cancel, null).setPositiveButton(R.string.review_dialog_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        for (int i = 0; i < complicationFlags.length; ++i) {
                            BasicInfoActivity.this.basicInfo.setComplication(complicationFlags);
                            BasicInfoActivity.this.complicationText.setText(BasicInfoActivity.this.basicInfo.getComplicationNames());
                        }
                    }
                }).setTitle("选择并发症").setMultiChoiceItems(UserBasicInfo.complicationNames, complicationFlags, new DialogInterface.OnMultiChoiceClickListener() {
            // The checked state lives in complicationFlags, so this listener has no work to do.
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which, final boolean isChecked) {
            }
        }).create().show();
    }

    public void onClickConfirm(final View view) {
        // the unit suffix of the selected item tells which value is being edited
        final String s = this.wheelView1.getAdapter().getItem(this.wheel1Index);
        // For year lists, the flag set by the picker that opened the panel decides between onset
        // and birth year. For example, positions 100 and 4 save an onset of year 2000, month 5.
        if (s.indexOf("\u5e74") != -1) {
            if (this.editingDiseaseTime) {
                this.basicInfo.setDiseaseTime(this.wheel1Index + this.startYear, this.wheel2Index + 1);
                this.diseaseTimeText.setText(String.valueOf(this.wheel1Index + this.startYear) + "\u5e74" + String.valueOf(this.wheel2Index + 1) + "\u6708");
            } else {
                this.basicInfo.birthYear = this.wheel1Index + this.startYear;
                this.ageText.setText(this.currentYear - this.basicInfo.birthYear + "\u5c81");
            }
        } else if (s.indexOf("cm") != -1) {
            // Converts the position back to a value: position 150 is 170 cm.
            this.basicInfo.height = this.minHeight + this.wheel1Index;
            this.heightText.setText(String.valueOf(this.basicInfo.height) + "cm");
        } else if (s.indexOf("kg") != -1) {
            this.basicInfo.weight = this.minWeight + this.wheel1Index;
            this.weightText.setText(String.valueOf(this.basicInfo.weight) + "kg");
        } else if (s.indexOf("\u578b") != -1) {
            // Position 0 means type 1 and any other position means type 2, matching the order of
            // diseaseTypeNames.
            this.basicInfo.diabetesType = ((this.wheel1Index != 0) ? 2 : 1);
            this.diabetesTypeText.setText(this.basicInfo.diabetesType + "\u578b");
        } else {
            // Only the sex names carry none of the suffixes checked above, so they fall through to
            // here; position 0 is gender 1.
            this.basicInfo.gender = ((this.wheel1Index == 0) ? 1 : 0);
            this.sexText.setText((this.basicInfo.gender == 1) ? "\u7537" : "\u5973");
        }
        // The panel closes after every confirm, whichever field was edited.
        this.wheelContainer.setVisibility(View.GONE);
    }

    /**
     * Shows years on the first wheel and months on the second. With no onset stored,
     * diseaseTime[0] is -1 and year 2000 (position 100) with the first month is preselected;
     * otherwise a stored month m goes to position m - 1.
     */
    public void onClickDiseaseTime(final View view) {
        this.editingDiseaseTime = true;
        this.showWheels(this.wheelView1, BasicInfoActivity.diseaseYearItems, this.wheelView2, BasicInfoActivity.monthItems);
        final int[] diseaseTime = this.basicInfo.getDiseaseTime();
        if (diseaseTime[0] == -1) {
            this.wheelView1.setCurrentItem(2000 - this.startYear);
            this.wheelView2.setCurrentItem(0);
        } else {
            this.wheelView1.setCurrentItem(diseaseTime[0] - this.startYear);
            this.wheelView2.setCurrentItem(diseaseTime[1] - 1);
        }
    }

    public void onClickDiseaseType(final View view) {
        this.showWheels(this.wheelView1, BasicInfoActivity.diseaseTypeNames, null, null);
        // An unset type (-1) or type 1 selects position 0; type 2 selects position 1.
        if (this.basicInfo.diabetesType <= 1) {
            this.wheelView1.setCurrentItem(0);
        } else {
            this.wheelView1.setCurrentItem(1);
        }
    }

    public void onClickHeight(final View view) {
        this.showWheels(this.wheelView1, BasicInfoActivity.heightItems, null, null);
        // An unset height starts at 170 cm for gender 1 (position 150) and at 160 cm otherwise
        // (position 140).
        if (this.basicInfo.height != -1) {
            this.wheelView1.setCurrentItem(this.basicInfo.height - this.minHeight);
        } else if (this.basicInfo.gender == 1) {
            this.wheelView1.setCurrentItem(170 - this.minHeight);
        } else {
            this.wheelView1.setCurrentItem(160 - this.minHeight);
        }
    }

    public void onClickModifyPwd(final View view) {
        // Opens FragmentHolderActivity with extras for the title, the password fragment's class
        // name and the MODIFY_PWD type name as the tag.
        this.launchActivity(FragmentHolderActivity.class, "title", this.getString(R.string.modify_pwd_title), "fragment_name", SetPwdFragment.class.getName(), "fragment_tag", SetPwdFragment$PwdType.MODIFY_PWD.name());
    }

    /**
     * Left empty: the name is edited directly in its text field.
     */
    public void onClickName(final View view) {
    }

    public void onClickSex(final View view) {
        this.showWheels(this.wheelView1, BasicInfoActivity.sexNames, null, null);
        // Gender 1 maps to position 0, and every other value, unset included, maps to position 1.
        this.wheelView1.setCurrentItem((this.basicInfo.gender == 1) ? 0 : 1);
    }

    public void onClickWeight(final View view) {
        this.showWheels(this.wheelView1, BasicInfoActivity.weightItems, null, null);
        // An unset weight starts at 70 kg for gender 1 (position 60) and at 60 kg otherwise
        // (position 50).
        if (this.basicInfo.weight != -1) {
            this.wheelView1.setCurrentItem(this.basicInfo.weight - this.minWeight);
        } else if (this.basicInfo.gender == 1) {
            this.wheelView1.setCurrentItem(70 - this.minWeight);
        } else {
            this.wheelView1.setCurrentItem(60 - this.minWeight);
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_basic_info);
        this.setHomeUpEnabled(true);
        // It must be set before refreshViews, because the year lists
        // are sized from it.
        this.currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Both wheels report to onChanged, which keeps the two positions that onClickConfirm
        // reads.
        this.wheelView1.addChangingListener(this);
        this.wheelView2.addChangingListener(this);
        // basicInfo has to exist before refreshViews below, which reads its fields.
        this.basicInfo = new UserBasicInfo(this);
        this.mName.setOnFocusChangeListener(this);
        // A caller can pass hide_modify_pwd as true to hide the password row.
        if (this.getIntent().getBooleanExtra("hide_modify_pwd", false)) {
            this.modifyPwdContainer.setVisibility(View.GONE);
        }
        this.refreshViews();
        // Started last, so the local values are already on screen while the request runs.
        this.fetchInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_basic_info, menu);
        return true;
    }

    /**
     * Any focus change on the name field closes the wheel panel, so the panel never stays open
     * while the user types.
     */
    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        this.wheelContainer.setVisibility(View.GONE);
        if (hasFocus && !this.nameWatcherAdded) {
            this.addNameWatcher();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean handled;
        // Only the save action is handled here; every other item goes to the base class.
        if (menuItem.getItemId() == R.id.action_save) {
            this.saveInfo();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    static {
        // The order matters: position 0 of sexNames is gender 1 and position 0 of diseaseTypeNames
        // is type 1, as onClickConfirm and the pickers assume.
        sexNames = new String[] {"男", "女"};
        diseaseTypeNames = new String[] { "1型", "2型"};
        // The computed lists start as null and are built on the first call to refreshViews.
        BasicInfoActivity.yearItems = null;
        BasicInfoActivity.heightItems = null;
        BasicInfoActivity.weightItems = null;
        BasicInfoActivity.diseaseYearItems = null;
        BasicInfoActivity.monthItems = null;
    }
}
