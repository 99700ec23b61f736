/*
 * Chat-style assistant screen that walks the user through a tree of dialogue nodes fetched from a
 * server. Inflation builds the list and requests the first dialogue, attaching recent records. The
 * callback classes feed results back through the static internal entry points. A tapped option is
 * handled in one of four ways: it requests the next dialogue, opens a value picker, starts another
 * activity for a result, or advances directly. Advancing moves currentStruct to the chosen child
 * and appends its message after a delay. The conversation is cleared and reloaded after a long
 * pause or when refreshTime is over a minute old.
 */
package me.garsavio.diabetes.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import me.garsavio.base.g6g7.G7Fragment;
import me.garsavio.base.network.Operation;
import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.GlucoseStandardActivity;
import me.garsavio.diabetes.activity.SportsTargetActivity;
import me.garsavio.diabetes.adapter.AssistantAdapter;
import me.garsavio.diabetes.common.Constants;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.AssistantDialog;
import me.garsavio.diabetes.model.AssistantDialogStruct;
import me.garsavio.diabetes.pedometer.data.RecordManager;
import me.garsavio.diabetes.view.WheelDialog;

public class AssistantFragment extends G7Fragment implements View.OnClickListener, WheelDialog.ChooseListener {

    ListView listView;
    LinearLayout userChoiceLayout;

    AssistantAdapter adapter;
    AssistantDialogStruct currentStruct;
    /**
     * buildRequestParams reads these in list order to tell the server which dialogues are already
     * shown.
     */
    ArrayList dialogs; // list<AssistantDialog>

    /**
     * Static, so it is shared by every instance. Each inflation recomputes it, and it is passed
     * into the dialogue URL.
     */
    private static boolean robotEnabled = true;
    /**
     * This is the index into currentStruct.subDialogues of the last tapped option. selectOption
     * reads it later, possibly after a picker or another activity returns.
     */
    private int selectedIndex;
    /**
     * A value of -1 means no pause is recorded, or no refresh time is set. In either case,
     * refreshIfExpired skips that check.
     */
    long pauseTime = -1;
    long refreshTime = -1;

    // entry points for the callback classes, which cannot reach the private methods
    static void internalAppendMessage(AssistantFragment fragment, String message) {
        fragment.appendMessage(message);
    }

    static void internalRefreshList(AssistantFragment fragment, boolean initAutopush) {
        fragment.refreshList(initAutopush);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_assistant_main, container, false);
    }

    @Override
    protected void onInflated(LayoutInflater inflater) {
        super.onInflated(inflater);
        // This is set before the first request, because requestDialogs builds the URL from it.
        robotEnabled = Utils.canShowOverlay(getActivity());
        initList();
        refreshList(true);
    }

    private void initList() {
        // add an empty footer
        View footer = new View(getActivity());
        // A blank 100dp footer and a 20dp header pad the list ends. Both are added before
        // setAdapter, which older Android versions require for header views.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) Utils.dipToPx(this.getActivity(), 100));
        footer.setLayoutParams(param);
        listView.addFooterView(footer);
        // also add a header
        View header = new View(getActivity());
        AbsListView.LayoutParams htParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) Utils.dipToPx(this.getActivity(), 20));
        header.setLayoutParams(htParam);
        listView.addHeaderView(header);
        dialogs = new ArrayList();
        // The Handler binds to the looper of the thread running onInflated, so delayed message
        // tasks run on that same thread.
        handler = new Handler();
        adapter = new AssistantAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void refreshList(boolean initAutopush) {
        adapter.showLoading();
        // Scrolls to the end so the newly shown loading state is in view.
        listView.setSelection(adapter.getCount());
        requestDialogs(initAutopush);
    }

    /**
     * Returns null when no dialogues are held; otherwise it returns comma-joined theme ids at
     * index 0 and dialogue ids at index 1. For example, entries (theme 3, id 10) and (theme 3, id
     * 11) give ["3,3", "10,11"].
     */
    private String[] buildRequestParams() {
        String[] params = null;
        if (dialogs.size() != 0) {
            params = new String[]{String.valueOf(((AssistantDialog) dialogs.get(0)).robotThemeId),
                    String.valueOf(((AssistantDialog) dialogs.get(0)).dialogId)};
            for (int i = 1; i < dialogs.size(); ++i) {
                params[1] += "," + String.valueOf(((AssistantDialog) dialogs.get(i)).dialogId);
                params[0] += "," + String.valueOf(((AssistantDialog) dialogs.get(i)).robotThemeId);
            }
        }
        return params;
    }

    final void showChoices() {
        // Returns early when detached, since inflating options needs the activity as a context.
        if (getActivity() == null) {
            return;
        }
        userChoiceLayout.removeAllViews();
        int numOfChoices = currentStruct.subDialogues.size();
        for (int i = 0; i < numOfChoices; ++i) {
            TextView option = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_assistant_option, null);
            option.setTextSize(16);
            String value = currentStruct.subDialogues.get(i).getValue();
            // With two or more options, labels longer than 8 characters are cut to their first 8;
            // a single option keeps its full text.
            if (numOfChoices != 1 && value.length() > 8) {
                option.setText(value.substring(0, 8));
            } else {
                option.setText(value);
            }

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins((int)Utils.dipToPx(getActivity(), 6), (int)Utils.dipToPx(getActivity(), 6),
                    (int)Utils.dipToPx(getActivity(), 6), (int)Utils.dipToPx(getActivity(), 6));
            option.setLayoutParams(param);

            // The tag holds the option's index; onClick reads it back as an Integer.
            option.setTag(i);
            option.setOnClickListener(this);
            userChoiceLayout.addView(option);
        }
        userChoiceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding is treated like a pause, and showing again like a resume.
        if (isHidden()) {
            recordPauseTime();
        } else {
            resumeCheck();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        recordPauseTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCheck();
    }

    private void resumeCheck() {
        refreshIfExpired();
        // Clearing pauseTime after the check means the five-minute rule counts only from the
        // latest pause.
        pauseTime = -1;
    }

    private void refreshIfExpired() {
        // A reload happens after more than 300000 ms (five minutes) paused, or more than 60000 ms
        // since refreshTime. For example, resuming six minutes after a pause reloads.
        if ((pauseTime != -1 && System.currentTimeMillis() - pauseTime > 300000L)
                || (refreshTime != -1 && System.currentTimeMillis() - refreshTime > 60000L)) {
            // clean cached dialogs and refresh
            adapter.clear();
            userChoiceLayout.setVisibility(View.GONE);
            // Emptying dialogs makes buildRequestParams return null, so the new request starts
            // without the old ids.
            dialogs.clear();
            refreshList(true);
        }
    }

    private void recordPauseTime() {
        pauseTime = System.currentTimeMillis();
    }

    // requests the next dialog; with refresh set, the records of the last days (at most 7) are sent along
    private void requestDialogs(final boolean refresh) {
        HashMap params = new HashMap();
        if (refresh) {
            // A missing upload time defaults to -1, which makes the gap span the whole epoch and
            // caps it at 7 days.
            long lastUploadTime = (Long) PreferenceUtils.getValue(this.getActivity(), Constants.getBasicInfoKey(),
                    "last_upload_time", -1L);
            long deltaInMilli = System.currentTimeMillis() - lastUploadTime;
            // Integer division floors, and the +1 makes it round up. An upload 30 hours ago gives
            // 30/24 = 1, plus 1, so 2 days; an upload moments ago still gives 1.
            int deltaInDays = (int) (deltaInMilli / 86400000L) + 1;
            LogUtil.logDebug("days", deltaInDays);
            if (deltaInDays > 7) {
                deltaInDays = 7;
            }
            params.put("data", RecordManager.buildRecentJson(deltaInDays));
        }
        // When refresh is false, params stays empty.
        sendRequest(new Operation(UrlHelper.robotDialogueUrl(buildRequestParams(), robotEnabled), params,
                new AssistantFragment$DialogCallback(this, refresh)));
    }

    @Override
    public void onChoose(String time) {
        selectOption(time);
    }

    Handler handler;

    private void appendMessage(final String message) {
        int delay = 0;
        // Robot turns show the loading state and wait 1500 ms. Other roles post with no delay, and
        // that post still runs only after the current call returns.
        if (currentStruct.role == AssistantDialogStruct.Role.ROBOT) {
            delay = 1500;
            adapter.showLoading();
            listView.setSelection(adapter.getCount());
        }
        handler.postDelayed(new AssistantFragment$AppendMessageTask(this, message), delay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 5555 and 4444 advance whatever the result. Any other request, 3333 included,
        // advances only on RESULT_OK.
        if (requestCode == 5555 || requestCode == 4444 || resultCode == Activity.RESULT_OK) {
            selectOption(null);
        }
    }

    private void selectOption(String time) {
        userChoiceLayout.setVisibility(View.GONE);
        // Descends one level in the dialogue tree, so selectedIndex must be valid for the current
        // node's sub-dialogues.
        currentStruct = currentStruct.subDialogues.get(selectedIndex);
        // time is null unless the step came from the picker.
        appendMessage(time);
    }

    @Override
    public void onClick(View view) {
        selectedIndex = (Integer) view.getTag();
        if (currentStruct.subDialogues.get(selectedIndex).action == AssistantDialogStruct.Action.REFRESH) {
            // REFRESH fetches the next dialog without uploading records and leaves currentStruct
            // unchanged; the choices go until that dialog brings its own.
            userChoiceLayout.setVisibility(View.GONE);
            requestDialogs(false);
        } else {
            AssistantDialogStruct.Action action = currentStruct.subDialogues.get(selectedIndex).action;
            // The six profile MODIFY actions open a WheelDialog seeded with the option's value;
            // the choice returns through onChoose.
            if (action != AssistantDialogStruct.Action.MODIFY_AGE && action != AssistantDialogStruct.Action.MODIFY_DIABETES_TYPE
                    && action != AssistantDialogStruct.Action.MODIFY_COD && action != AssistantDialogStruct.Action.MODIFY_SEX
                    && action != AssistantDialogStruct.Action.MODIFY_HEIGHT && action != AssistantDialogStruct.Action.MODIFY_WEIGHT) {
                if (action == AssistantDialogStruct.Action.MODIFY_DIABETES_FREQ || action == AssistantDialogStruct.Action.MODIFY_DIABETES_RANGE) {
                    launchActivityForResult(3333, GlucoseStandardActivity.class);
                } else if (action == AssistantDialogStruct.Action.MODIFY_EXERCISE_GOAL) {
                    launchActivityForResult(4444, SportsTargetActivity.class);
                } else if (action == AssistantDialogStruct.Action.SETTING_AUTORUN) {
                    Intent intent = new Intent();
                    // This names an explicit component by its package and class strings. If that
                    // activity is not installed, startActivityForResult throws
                    // ActivityNotFoundException.
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    startActivityForResult(intent, 5555);
                } else {
                    // Any other action advances the dialogue immediately.
                    selectOption(null);
                }
            } else {
                WheelDialog.show(getActivity(),
                        currentStruct.subDialogues.get(selectedIndex).getValue(), action, this);
            }
        }
    }

}
