/*
 * Hosts three main tabs (main, assistant, mine) in a ViewPager paired with a BottomTab bar, and
 * decides what happens when the activity resumes or receives an intent. onInitData builds the tab
 * type list, then the pager, its adapter and the tab views. The pager listener, tab taps and
 * processIntent all keep selectedIndex in step. Incoming intents are routed by scheme, by a push
 * marker extra or by a "position" extra that switches tabs. On the first resume the launch intent
 * is processed once; unless it was handled, a posted task shows the assistant-success dialog or
 * runs the one-time update check.
 */
package com.zenvivo.tellus.view.activity;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.view.base.BaseActivity;
import com.zenvivo.tellus.view.dialog.AssistantSetSuccessDialog;
import com.zenvivo.tellus.view.fragment.assistant.AssistantFragment;
import com.zenvivo.tellus.view.fragment.main.MainFragment;
import com.zenvivo.tellus.view.fragment.mine.MineFragment;
import com.zenvivo.tellus.widget.tabhost.BottomTab;
import com.zenvivo.tellus.widget.tabhost.MainTabView;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;

import app.config2.ConfigUtils;
import app.config2.UpdateChecker;

import app.util.AppLog;

import storage.SpHelper;

import app.push4.NotificationPermissionUtil;

import statusbar.StatusBarHelper;

import app.util2.AppHelper;
import app.util2.CallShareConfig;
import app.util2.WarningThrottle;

public class NativeMainActivity extends BaseActivity implements BottomTab.TabSelectionListener {

    private ViewPager viewPager;
    private BottomTab bottomTab;
    private MainFragment mainFragment;
    private MineFragment mineFragment;
    private AssistantFragment assistantFragment;
    private int lastIndex = 0;
    /**
     * Pager position currently shown; processIntent compares against it so that an intent for the
     * tab already shown does nothing.
     */
    private int selectedIndex = 0;
    /**
     * Tab type for each pager position; after initTabTypes, position and type are both 0, 1, 2.
     * getItem, getCount and the tab views all read it.
     */
    private final List<Integer> tabTypes = new ArrayList<>();
    private boolean needUpdateCheck = true; //标识：是否需要检测升级
    private boolean intentProcessed = false; // 标识：首次进入页面，是否已经处理intent

    private void checkUpdate() {
        // Cleared before checking, so each activity instance runs at most one check through
        // showAssistantOrUpdate; nothing sets it back to true.
        needUpdateCheck = false;
        if (UpdateChecker.isUpdateRequired()) {
            UpdateChecker.showUpdateDialog(NativeMainActivity.this);
            SpHelper.put("hc_sp_info", "updateVersion", UpdateChecker.getUpdateData().getLatestVersion());
        }
    }

    //获取tab的index
    private int indexOfTab(int tabType) {
        // indexOf returns -1 for a type not in the list, and Math.max turns that into 0. For
        // example, type 5 gives 0 and type 2 gives 2.
        int index = tabTypes.indexOf(tabType);
        return Math.max(index, 0);
    }

    private void initTabTypes() {
        // Cleared first so that a repeated init does not append a second set of three types.
        tabTypes.clear();
        tabTypes.add(0);
        tabTypes.add(1);
        tabTypes.add(2);
    }

    /*
     * 助手开通成功时弹出提示弹窗，否则检测升级
     */
    private void showAssistantOrUpdate() {
        // The success dialog takes priority; when it shows, needUpdateCheck stays true, so the
        // update check is left for a later resume.
        if (ConfigUtils.isAssistantSuccess()) {
            AssistantSetSuccessDialog.createDialog()
                    .show(getSupportFragmentManager(), "AssistantSetSuccessDialog");
            // Reset right after showing so the dialog appears only once per success flag.
            ConfigUtils.setAssistantSuccess(false);
        } else if (needUpdateCheck) {
            checkUpdate();
        }
    }

    /*
     * intent路由：
     * 1.scheme跳转；
     * 2.push通知跳转；
     * 3.tab路由；
     */
    private boolean processIntent(Intent intent) {
        // Marked before the null check, so even a null intent counts as the first-entry processing
        // and onResume will not route it again.
        intentProcessed = true;
        AppLog.debug("push", "processIntent 1 ->");
        if (intent == null) {
            return false;
        }
        String scheme = intent.getScheme();
        AppLog.debug("push", "processIntent 2 " + "-> scheme = " + scheme);
        // Checks run in this order: the scheme beats push extras, which beat tab routing. Each
        // handled case returns true.
        if ("hicall".equals(scheme)) {
            AppLog.debug("push", "processIntent 1.2 ->");
            NotificationPermissionUtil.handleUriIntent(intent, this);
            return true;
        } else if ("PUSH".equals(intent.getStringExtra("ACCESS"))) {
            NotificationPermissionUtil.handlePushExtras(intent, this);
            return true;
        } else {
            // A missing "position" extra defaults to 0. A position equal to the current tab
            // returns false: with selectedIndex 1 and position 1 the pager is left alone.
            // viewPager is null until initViews has run, so a tab intent before that also returns
            // false.
            int position = intent.getIntExtra("position", 0);
            if (viewPager != null && selectedIndex != position) {
                viewPager.setCurrentItem(position);
                bottomTab.setSelectItem(position);
                selectedIndex = position;
                return true;
            }
        }

        return false;
    }

    private void init() {
        initTabTypes();
        initViews();
        AppHelper.recordAppLaunch();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initViews() {
        viewPager = findViewById(R.id.vp_main);
        // With three tab types the limit is 2, so all three pages stay attached while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(tabTypes.size() - 1);
        MainPageAdapter adapter = new MainPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AppLog.debug("NativeMainActivity", "onPageSelected: " + position);
                // Swipes update selectedIndex here, so processIntent compares against the page
                // actually shown.
                selectedIndex = position;
            }
        });
        List<View> tabs = new ArrayList<>();
        // Views are added in tabTypes order, so view i matches pager position i. Only the main tab
        // gets the debug long-click binding, and types outside 0 to 2 add no view.
        for (int i = 0; i < tabTypes.size(); i++) {
            int tabType = tabTypes.get(i);
            switch (tabType) {
                case 0:
                    MainTabView mainTab = new MainTabView(this);
                    mainTab.setTabIcons(R.drawable.tabbar_recent_select, R.drawable.tabbar_recent_unselect);
                    mainTab.setTabName(R.string.main_tab_main);
                    mainTab.setTabNameColor(R.color.view_color_tab);
                    ConfigUtils.bindDebugLongClick(mainTab, this);
                    tabs.add(mainTab);
                    break;
                case 1:
                    MainTabView agentTab = new MainTabView(this);
                    agentTab.setTabIcons(R.drawable.tabbar_assistant_select, R.drawable.tabbar_assistant_unselect);
                    agentTab.setTabName(R.string.main_tab_agent);
                    agentTab.setTabNameColor(R.color.view_color_tab);
                    tabs.add(agentTab);
                    break;
                case 2:
                    MainTabView myTab = new MainTabView(this);
                    myTab.setTabIcons(R.drawable.tabbar_my_select, R.drawable.tabbar_my_unselect);
                    myTab.setTabName(R.string.main_tab_mine);
                    myTab.setTabNameColor(R.color.view_color_tab);
                    tabs.add(myTab);
                    break;
            }
        }
        bottomTab = findViewById(R.id.bt_main);
        bottomTab.setup(viewPager, tabs);
        bottomTab.setTabSelectionListener(this);
        // Selection is reset to the position of tab type 0, which indexOfTab maps to 0 with the
        // current list.
        lastIndex = 0;
        selectedIndex = 0;
        int selectIndex = indexOfTab(0);
        viewPager.setCurrentItem(selectIndex);
        bottomTab.setSelectItem(selectIndex);
    }


    @Override
    public void onTabSelected(int index, int selected, boolean is) {
        // Records the tapped position, then logs the analytics event for its tab type and passes
        // that type to selectTab. The bounds check skips positions past the end of the list.
        selectedIndex = selected;
        if (tabTypes.size() > selected) {
            switch (tabTypes.get(selected)) {
                case 0:
                    AnalyticsTracker.trackClick(AnalyticsEvent.INSTANCE.mainPage());
                    bottomTab.selectTab(tabTypes.get(0), false);
                    break;
                case 1:
                    AnalyticsTracker.trackClick(AnalyticsEvent.INSTANCE.assistantPage());
                    bottomTab.selectTab(tabTypes.get(1), false);
                    break;
                case 2:
                    AnalyticsTracker.trackClick(AnalyticsEvent.INSTANCE.minePage());
                    bottomTab.selectTab(tabTypes.get(2), false);
                    break;
            }
        }
    }

    @Override
    protected void initPushChannel() {
        AnalyticsTracker.trackPageStart();
        ConfigUtils.INSTANCE.fetchExpStatus("shiyan01");
        ConfigUtils.INSTANCE.fetchFuncSwitch();
        CallShareConfig.registerShareCallback();
        // Notification channels exist only from API 26; this one has id "push" and importance 4,
        // which is the platform's IMPORTANCE_HIGH.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("push", "通知", 4);
            NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Tabs and views are built only after the base class's data init has run.
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 9 the update dialog is shown again, whatever the resultCode.
        if (requestCode == 9) {
            UpdateChecker.showUpdateDialog(NativeMainActivity.this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is routed directly; its result is ignored, so no assistant or update prompt
        // follows from here.
        processIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mainFragment is set only once the adapter has created it, so the refresh is skipped
        // before that.
        if (mainFragment != null) {
            mainFragment.refresh();
        }
        // On the first resume intentProcessed is false, so the launch intent is routed. The prompt
        // is posted to the decor view, to run later on the UI thread, on every later resume and
        // whenever the launch intent was not handled.
        if (intentProcessed || !processIntent(getIntent())) {
            if (getWindow() != null) {
                getWindow().getDecorView().post(this::showAssistantOrUpdate);
            }
        } else {
            Log.d("NativeMainActivity", "首次进入获取Intent");
        }
        getWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_main;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling never runs; the only effect is that
        // WarningThrottle is asked to show the exit message.
        WarningThrottle.showWarning(getString(R.string.hi_call_exit_toast));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pager adapter that hands back one cached fragment per tab type, held in the activity's
     * fields.
     */
    private class MainPageAdapter extends FragmentStatePagerAdapter {
        @SuppressLint("WrongConstant")
        MainPageAdapter(FragmentManager fm) {
            // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page being shown
            // reaches the resumed state.
            super(fm, 1);
            fragmentManager = fm;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            AppLog.debug("NativeMainActivity", "MainPageAdapter.instantiateItem(): ac = ");
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            AppLog.debug("NativeMainActivity", "MainPageAdapter.destroyItem(): ac = ");
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside the tab list, and tab types other than 0 to 2, yield null.
            if (position >= 0 && position < tabTypes.size()) {
                Window window = getWindow();
                int index = tabTypes.get(position);
                switch (index) {
                    case 0:
                        // Each case resets the soft-input mode to 0, the unspecified mode, before
                        // returning its fragment.
                        window.setSoftInputMode(0);
                        // Each fragment is created once and reused. If the reused instance is
                        // still added, it is removed first, so the pager is not handed an already
                        // added fragment. The removal uses commitAllowingStateLoss so it does not
                        // throw after state has been saved.
                        if (mainFragment == null) {
                            mainFragment = new MainFragment();
                        } else if (mainFragment.isAdded()) {
                            fragmentManager.beginTransaction()
                                    .remove(mainFragment)
                                    .commitAllowingStateLoss();
                        }
                        return mainFragment;
                    case 1:
                        window.setSoftInputMode(0);
                        if (assistantFragment == null) {
                            assistantFragment = new AssistantFragment();
                        } else if (assistantFragment.isAdded()) {
                            fragmentManager.beginTransaction()
                                    .remove(assistantFragment)
                                    .commitAllowingStateLoss();
                        }
                        return assistantFragment;
                    case 2:
                        window.setSoftInputMode(0);
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                        } else if (mineFragment.isAdded()) {
                            fragmentManager.beginTransaction()
                                    .remove(mineFragment)
                                    .commitAllowingStateLoss();
                        }
                        return mineFragment;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        private final FragmentManager fragmentManager;
    }

    @Override
    protected int getStatusBarMode() {
        StatusBarHelper.setupStatusBar(this);
        return 1;
    }
}
