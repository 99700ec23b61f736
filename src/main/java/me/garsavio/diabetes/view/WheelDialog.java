/*
 * A dialog with one scroll wheel for editing a single profile field: birth year, diabetes type,
 * onset year, sex, weight or height. show stores the listener, passes the action name in the
 * arguments and displays the dialog. onCreateView injects the views, reads the action and fills
 * the wheel. onChanged tracks the selected index, and confirming sends an update request whose
 * success callback dismisses the dialog, saves the value locally and notifies the listener.
 */
package me.garsavio.diabetes.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.Calendar;

import org.json.JSONObject;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Dialog;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.widget.wheel.ArrayWheelAdapter;
import me.garsavio.base.widget.wheel.OnWheelChangedListener;
import me.garsavio.base.widget.wheel.WheelView;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.AssistantDialogStruct;
import me.garsavio.diabetes.model.UserBasicInfo;

public class WheelDialog extends G7Dialog implements OnWheelChangedListener {
    /**
     * The listener is kept in a static field, not in the arguments, so a later call to show
     * replaces the one set by an earlier call.
     */
    public static void show(FragmentActivity activity, String title, AssistantDialogStruct.Action action, ChooseListener listener) {
        WheelDialog.listener = listener;
        WheelDialog dialog = new WheelDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("action", action.name());
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), "wheel");
    }

    public interface ChooseListener {
        void onChoose(String item);
    }

    /**
     * Lower bounds of the year, height and weight lists; a wheel index plus the matching bound
     * gives the real value.
     */
    private int minYear = 1900;
    private int currentYear;
    private int minHeight = 20;
    private int minWeight = 10;

    WheelView mWheelView;
    TextView mTitle;

    private AssistantDialogStruct.Action action;
    String[] items;
    /**
     * Starts at 0 and changes only through onChanged. The default positions set in setupWheel
     * reach it only if the wheel reports them as a change.
     */
    int selectedIndex = 0;

    /**
     * Needs action, currentYear and the injected views, which onCreateView sets first. Year lists
     * run from 1900 to the current year, so index 60 is 1960. Weight has 141 entries from 10 to
     * 150 kg, and height has 201 entries from 20 to 220 cm.
     */
    private void setupWheel() {
        if (action == AssistantDialogStruct.Action.MODIFY_AGE) {
            items = new String[currentYear - minYear + 1];
            for (int i = 0; i < items.length; i++) {
                items[i] = String.valueOf(minYear + i) + "年";
            }
            mWheelView.setAdapter(new ArrayWheelAdapter(items));
            // The default position is an index, so the value minus the lower bound: 1960 - 1900 =
            // 60.
            mWheelView.setCurrentItem(1960 - minYear);
            mTitle.setText("我的出生年份");
        } else if (action == AssistantDialogStruct.Action.MODIFY_DIABETES_TYPE) {
            items = new String[]{"1型", "2型"};
            mWheelView.setAdapter(new ArrayWheelAdapter(items));
            mTitle.setText("病型");
        } else if (action == AssistantDialogStruct.Action.MODIFY_COD) {
            items = new String[currentYear - minYear + 1];
            for (int i = 0; i < items.length; i++) {
                items[i] = String.valueOf(minYear + i) + "年";
            }
            mWheelView.setAdapter(new ArrayWheelAdapter(items));
            mWheelView.setCurrentItem(2000 - minYear);
            mTitle.setText("发病时间");
        } else if (action == AssistantDialogStruct.Action.MODIFY_SEX) {
            items = new String[]{"女", "男"};
            mWheelView.setAdapter(new ArrayWheelAdapter(items));
            mTitle.setText("性别");
        } else if (action == AssistantDialogStruct.Action.MODIFY_WEIGHT) {
            // Example: the default index 70 - 10 = 60 points at "70kg".
            items = new String[141];
            for (int i = 0; i < items.length; i++) {
                items[i] = String.valueOf(minWeight + i) + "kg";
            }
            mWheelView.setAdapter(new ArrayWheelAdapter(items));
            mWheelView.setCurrentItem(70 - minWeight);
            mTitle.setText("体重");
        } else if (action == AssistantDialogStruct.Action.MODIFY_HEIGHT) {
            items = new String[201];
            for (int i = 0; i < items.length; i++) {
                items[i] = String.valueOf(minHeight + i) + "cm";
            }
            mWheelView.setAdapter(new ArrayWheelAdapter(items));
            mWheelView.setCurrentItem(170 - minHeight);
            mTitle.setText("身高");
        }
    }

    /**
     * Turns selectedIndex back into a value and puts it in the matching slot of the update URL,
     * with -1 and null in the others. Type index 0 or 1 becomes 1 or 2, sex is sent as the index,
     * and the onset year goes through toDate. An action outside these six leaves the URL null.
     */
    private String buildUrl() {
        String url= null;
        if (action == AssistantDialogStruct.Action.MODIFY_AGE) {
            url = UrlHelper.userProfileUpdateUrl(-1, selectedIndex + minYear, -1, -1, -1, -1, null, null, null);
        } else if (action == AssistantDialogStruct.Action.MODIFY_DIABETES_TYPE) {
            url = UrlHelper.userProfileUpdateUrl(-1, -1, -1, -1, selectedIndex + 1, -1, null, null, null);
        } else if (action == AssistantDialogStruct.Action.MODIFY_COD) {
            url = UrlHelper.userProfileUpdateUrl(-1, -1, -1, -1, -1, -1, null, this.toDate(selectedIndex + minYear), null);
        } else if (action == AssistantDialogStruct.Action.MODIFY_SEX) {
            url = UrlHelper.userProfileUpdateUrl(selectedIndex, -1, -1, -1, -1, -1, null, null, null);
        } else if (action == AssistantDialogStruct.Action.MODIFY_WEIGHT) {
            url = UrlHelper.userProfileUpdateUrl(-1, -1, -1, selectedIndex + minWeight, -1, -1, null, null, null);
        } else if (action == AssistantDialogStruct.Action.MODIFY_HEIGHT) {
            url= UrlHelper.userProfileUpdateUrl(-1, -1, selectedIndex + minHeight, -1, -1, -1, null, null, null);
        }
        return url;
    }

    /**
     * The request runs through the hosting G7Activity with its default progress display, so the
     * dialog must be attached to such an activity.
     */
    private void submit() {
        Operation op = new Operation(buildUrl(), new OperationCallback((G7Activity) getActivity()) {
            @Override
            public void handleJsonObject(JSONObject jsonObject) {
                // Local storage and the listener are updated only after the server replies with a
                // JSON object, so a failed request leaves the stored profile unchanged.
                dismiss();
                saveValue();
                if( listener != null)
                    listener.onChoose(mWheelView.getAdapter().getItem(selectedIndex));
            }
        });
        ((G7Activity)getActivity()).sendRequestWithDefaultProgress(op);
    }

    /**
     * Applies the same index-to-value mapping as buildUrl to the shared UserBasicInfo instance, so
     * the local profile matches what was sent.
     */
    final void saveValue() {
        if (action == AssistantDialogStruct.Action.MODIFY_AGE) {
            UserBasicInfo.getInstance(getActivity()).setBirthYear(getActivity(),selectedIndex + minYear);
        } else if (action == AssistantDialogStruct.Action.MODIFY_DIABETES_TYPE) {
            UserBasicInfo.getInstance(getActivity()).setDiabetesType(getActivity(), selectedIndex + 1);
        } else if (action == AssistantDialogStruct.Action.MODIFY_COD) {
            UserBasicInfo.getInstance(getActivity()).setDiseaseTime(getActivity(), toDate(selectedIndex + minYear));
        } else if (action == AssistantDialogStruct.Action.MODIFY_SEX) {
            UserBasicInfo.getInstance(getActivity()).setGender(getActivity(),selectedIndex);
        } else if (action == AssistantDialogStruct.Action.MODIFY_WEIGHT) {
            UserBasicInfo.getInstance(getActivity()).setWeight(getActivity(), selectedIndex + minWeight);
        } else if (action == AssistantDialogStruct.Action.MODIFY_HEIGHT) {
            UserBasicInfo.getInstance(getActivity()).setHeight(getActivity(), selectedIndex + minHeight);
        }

    }

    /**
     * Example: 2000 becomes "2000-01", a year and month string with the month fixed at January.
     */
    public String toDate(int year) {
        return year + "-01";
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the wheel position, which is an index into items, not the chosen value
        // itself.
        selectedIndex = newValue;
    }

    public void onClickConfirm(View view) {
        submit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window size is set in dip converted to pixels, 315 by 450. currentYear is read
        // before setupWheel because it sets the length of the year lists.
        setWindowSize((int) Utils.dipToPx(getActivity(), 315), (int) Utils.dipToPx(getActivity(), 450));
        this.currentYear = Calendar.getInstance().get(Calendar.YEAR);
        View v = inflater.inflate(R.layout.dialog_wheel_common, container);
        ButterKnife.inject(this, v);
        // The action comes from the arguments written in show, so an action name that does not
        // match the enum makes valueOf throw.
        this.action = AssistantDialogStruct.Action.valueOf(getArguments().getString("action"));
        mWheelView.addChangingListener(this);
        setupWheel();
        return v;
    }

    /**
     * Shared by every WheelDialog instance, and read in submit's success callback after the
     * request finishes.
     */
    static ChooseListener listener;
}
