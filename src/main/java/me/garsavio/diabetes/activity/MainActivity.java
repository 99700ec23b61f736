/*
 * Hosts the app's four tabs as fragments stacked in one container, and each tab click shows one
 * fragment and hides the other three. onCreate builds the fragments, selects the assistant tab,
 * creates the exit handler, sends the update-check and program requests, starts push, and then
 * replays the launch intent so a push extra can switch tabs. The selected tab is tracked in
 * selectedTabView and currentTabIndex. Callback and handler classes in the same package drive the
 * update dialog and the double-back exit, and GlucoseManagerFragment drives the doctor badge
 * through setTabBadge.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import me.garsavio.base.g6g7.AlertDialog;
import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Constants;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.PushReceiver;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.fragment.AssistantFragment;
import me.garsavio.diabetes.fragment.GlucoseFragment;
import me.garsavio.diabetes.fragment.GlucoseManagerFragment;
import me.garsavio.diabetes.fragment.SettingsFragment;
import me.garsavio.diabetes.unused.EventsDialog;
import me.garsavio.diabetes.widget.TabTitleBadgeImage;

/**
 * App首页的activity，包括四个tab：
 * <br/>1、我的医生
 * <br/>2、血糖
 * <br/>3、问问
 * <br/>4、设置
 */
public class MainActivity extends G7Activity implements GlucoseManagerFragment.SetTabBadgeListener {

    /**
     * Holds the MainActivity$ExitHandler created by initHandler during onCreate; handleBackPress
     * posts to it, so it must exist before the first back press.
     */
    Handler handler;
    /**
     * True only during the 2000 ms window after a first back press. A second press inside that
     * window exits, and MainActivity$ExitHandler clears the flag when the window ends.
     */
    boolean exitPending = false;

    // 由MainActivity$$ViewInjector注入
    TabTitleBadgeImage doctorBadge;

    // 由MainActivity$$ViewInjector注入
    TextView glucoseTabTitle;

    /**
     * Stays null until onCreateOptionsMenu runs, so selectTab calls made before then skip the menu
     * visibility update.
     */
    MenuItem glucoseMenuItem;

    // 4个Fragment
    private GlucoseFragment glucoseFragment;
    private GlucoseManagerFragment glucoseManagerFragment;
    private AssistantFragment assistantFragment;
    private SettingsFragment settingsFragment;

    /**
     * Slot order is fixed: 0 assistant, 1 glucose, 2 glucose manager (shown by the doctor tab), 3
     * settings. Each tab handler shows and hides fragments by these indexes.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * Set by each tab handler to the fragments slot it just showed.
     */
    private int currentTabIndex = 0;
    /**
     * The tab view that is currently disabled to mark it as selected; it is null before the first
     * selectTab call.
     */
    private View selectedTabView;

    EventsDialog eventsDialog;

    /**
     * Set true in onSaveInstanceState and back to false in onRestoreInstanceState.
     */
    public boolean stateSaved = false;

    /**
     * Re-enables the previously selected tab and disables the new one, so exactly one tab view is
     * disabled at a time. tabView must be non-null, because it is dereferenced right after being
     * stored.
     */
    private void selectTab(View tabView) {
        if (selectedTabView != null) {
            selectedTabView.setEnabled(true);
        }
        selectedTabView = tabView;
        selectedTabView.setEnabled(false);

        // 菜单项只在血糖tab显示
        if (glucoseMenuItem != null) {
            // Compares tabView's id with the glucose tab's id, so the add entry shows only while
            // the glucose tab is selected.
            glucoseMenuItem.setVisible(tabView.getId() == R.id.glucose_tab_title);
        }
    }

    /**
     * Package-visible entry point, so the response callback MainActivity$UpdateInfoCallback can reach the private
     * showUpdateDialog.
     */
    static void launchUpdateDialog(MainActivity activity, boolean force) {
        activity.showUpdateDialog(force);
    }

    /**
     * A forced dialog can't be cancelled or dismissed by clicking, and offers only one button. Its
     * dismiss listener then handles the forced case. An optional dialog is throttled to once per
     * 24 hours through a timestamp kept in preferences.
     */
    private void showUpdateDialog(boolean force) {
        AlertDialog dlg = new AlertDialog();

        if (force) {
            dlg.setTitle("当前必须升级后才能继续使用");
            dlg.setButtonTexts("确定", null);
            dlg.setCancelableFlag(false);
            dlg.setDismissOnClick(false);
            dlg.setOnDismissListener(new MainActivity$ForcedUpdateDismissListener(this));
        } else {
            // The default of -1 means the dialog has never been shown. The stored value comes back
            // as an Object and is cast to Long, then unboxed.
            long lastShowTime = (Long)PreferenceUtils.getValue(this, Constants.getBasicInfoKey(),
                    "last_show_update_dialog_time", Long.valueOf(-1));
            // 非强制更新一天内只提示一次
            if (lastShowTime != -1
                    && System.currentTimeMillis() - lastShowTime <= 24*3600*1000) {
                // 24*3600*1000 = 86,400,000 ms, which fits in an int. For example, a dialog last
                // shown 3 hours ago gives a difference of 10,800,000, which is at most 86,400,000,
                // so the method returns without showing anything.
                return;
            }
            dlg.setTitle("发现新版本，请下载最新版本");
            dlg.setButtonTexts("马上升级", "以后再说");
            dlg.setCancelableFlag(false);
        }
        dlg.setOnClickListener(new MainActivity$UpdateDialogClickListener(this));
        dlg.show(getSupportFragmentManager(), "update");

        // The timestamp is written for forced dialogs as well, although only the optional branch
        // reads it.
        PreferenceUtils.putValues(this, Constants.getBasicInfoKey(),
                new Object[]{"last_show_update_dialog_time", Long.valueOf(System.currentTimeMillis())});
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		stateSaved = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		stateSaved = true;
	}

    private void initHandler() {
        handler = new MainActivity$ExitHandler(this);
    }

    /**
     * 处理返回键事件
     */
    private void handleBackPress()
    {
        // The first press arms the exit window. The delayed message 0 fires after 2000 ms,
        // matching the toast's length, and ExitHandler clears the flag then.
        if (!this.exitPending) {
            this.exitPending = true;
            ToastHelper.getInstance().showToastWithDuration("再按一次退出程序", 2000);
            this.handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // finish() closes this activity, and System.exit(0) then ends the whole process.
            finish();
            System.exit(0);
        }

    }

    /**
     * 启动的时候检查版本更新
     */
    private void requestUpdateInfo()
    {
        // MainActivity$UpdateInfoCallback opens the update dialog when the response reports "update".
        Operation op = new Operation(UrlHelper.clientOpenRequestUrl(), null, new MainActivity$UpdateInfoCallback(this, this));
        // sendRequest is inherited from G7Activity, and the callback passed to Operation receives
        // the response.
        sendRequest(op);
    }

    private void requestDiabetesProgram(){
        // The response updates the glucose ranges and step target; MainActivity$ProgramCallback ignores errors.
        Operation op = new Operation(UrlHelper.initUrl(), new MainActivity$ProgramCallback(this));
        sendRequest(op);
    }

    /**
     * app首页布局，表现为四个tab
     * <br/>1、我的医生
     * <br/>2、血糖
     * <br/>3、问问
     * <br/>4、设置
     *
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the fragment transaction, because the fragments are added
        // to frag_container inside this layout.
        super.onCreate(savedInstanceState);

        LogUtil.logDebug("Mainactivity oncreate");
        setContentView(R.layout.activity_main);

        this.eventsDialog = new EventsDialog();

        assistantFragment = new AssistantFragment();
        glucoseFragment = new GlucoseFragment();
        glucoseManagerFragment = new GlucoseManagerFragment();
        settingsFragment = new SettingsFragment();

        fragments[0] = assistantFragment;
        fragments[1] = glucoseFragment;
        fragments[2] = glucoseManagerFragment;
        fragments[3] = settingsFragment;

        // All four fragments are added at once and stay added. Tab switches only toggle show and
        // hide. commitAllowingStateLoss does not throw if the state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frag_container, fragments[0])
                .add(R.id.frag_container, fragments[1])
                .add(R.id.frag_container, fragments[2])
                .add(R.id.frag_container, fragments[3]).commitAllowingStateLoss();

        // Makes the assistant tab the default. This call hides the other three fragments that were
        // just added.
        onClickAssistant(findViewById(R.id.assistant_tab_title));
        initHandler();
        requestUpdateInfo();
        requestDiabetesProgram();

        PushManager.getInstance().initialize(this.getApplicationContext());
        PushReceiver.uploadPushInfo(this);

        // Replays the launch intent last, so a push extra can override the default assistant tab.
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Like the other tab handlers, it logs a Umeng event, marks the tab, sets the title, and shows
     * one fragment while hiding the other three.
     */
    public void onClickGlucoseFragment(View view) {
        UmengManager.glucoseTabClick(this);
        selectTab(view);
        getSupportActionBar().setTitle(R.string.title_glucose);
        getSupportFragmentManager().beginTransaction().show(fragments[1]).hide(fragments[0]).hide(fragments[2]).hide(fragments[3]).commitAllowingStateLoss();
        currentTabIndex = 1;
    }

    public void onClickSettingFragment(View view) {
        selectTab(view);
        UmengManager.settingTabClick(this);
        getSupportActionBar().setTitle(R.string.title_tab_settings);
        getSupportFragmentManager().beginTransaction().show(fragments[3]).hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).commitAllowingStateLoss();
        currentTabIndex = 3;
    }

    public void onClickAssistant(View view) {
        selectTab(view);
        getSupportActionBar().setTitle(R.string.title_assistant);
        getSupportFragmentManager().beginTransaction().show(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).commitAllowingStateLoss();
        currentTabIndex = 0;
    }

    public void onMyDoctorClick(View view) {
        // Marks the injected doctorBadge as the selected tab instead of the clicked view, so the
        // badge image gets the disabled, selected state.
        selectTab(doctorBadge);
        UmengManager.myDoctorTabClick(this);
        getSupportActionBar().setTitle(R.string.title_my_doctor);
        // The doctor tab shows slot 2, the GlucoseManagerFragment.
        getSupportFragmentManager().beginTransaction().show(fragments[2]).hide(fragments[0]).hide(fragments[1]).hide(fragments[3]).commitAllowingStateLoss();
        currentTabIndex = 2;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Keeps the add item so selectTab can toggle its visibility when the tab changes.
        glucoseMenuItem = menu.findItem(R.id.menu_add_diabetes);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens LogActivity, because the selected item is not checked.
        launchActivity(LogActivity.class, new Object[0]);
        MobclickAgent.onEvent(this, "click_log");
        return true;
    }

    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event ){
        boolean handled = false;
        switch (keyCode) {
            // Back presses go to handleBackPress; every other key is handled by the superclass.
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                handled = false;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void setTabBadge(int index, boolean isOnline) {
        // Only the doctor badge exists, so index is not used, and isOnline alone decides whether
        // the badge shows.
        doctorBadge.setShowBadge(isOnline);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The push type arrives in the string extra "extra". A null or unrecognised value leaves
        // the current tab unchanged.
        String pushType = intent.getStringExtra("extra");
        if(pushType != null) {
            if(pushType.equals("assistant")) {
                onClickAssistant(findViewById(R.id.assistant_tab_title));
            } else if(pushType.equals("glucose")) {
                onClickGlucoseFragment(glucoseTabTitle);
                // After switching to the glucose tab, the glucose fragment's diabetes action is
                // triggered with a null view.
                glucoseFragment.onDiabetesClick(null);
            }
        }
    }
}
