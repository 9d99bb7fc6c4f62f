/*
 * Shows daily, weekly and VIP task lists as three RecyclerView pages in a ViewPager. A load starts
 * at refreshTasks or at a tab change, goes through loadCurrentTab to the presenter, and returns
 * through the ...Loaded callbacks, which fill the adapter for that tab. A click on a row's button
 * sends a receive request, and the ...Updated or ...Received callback then updates that row in the
 * adapter. The dialog observes the hosting activity's lifecycle from onCreate until onDestroy, and
 * it is dismissed when the activity is destroyed.
 */
package com.selrivel.mwbox.dialog.task;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.TitleBean;
import com.selrivel.mwbox.bean.task.TaskInfoBaseBean;
import com.selrivel.mwbox.bean.task.TaskInfoWeekBean;
import com.selrivel.mwbox.bean.task.VipTaskItemBean;
import com.selrivel.mwbox.ui.task.main.TaskAdapter;
import com.selrivel.mwbox.ui.task.main.TaskWeekAdapter;
import com.selrivel.mwbox.ui.vip.VipAdapter;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLayout;

import app.util2.DecimalMath;
import listener.OnTabSelectListener;
import mvp.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 任务
 */
public class TaskDialog extends BaseDialog<TaskPresenter> implements TaskContract.View2, OnTabSelectListener, LifecycleObserver {

    /**
     * One adapter per tab, created in onCreate; callbacks that arrive before onCreate would find
     * them null.
     */
    private TaskAdapter dayAdapter;
    private TaskWeekAdapter weekAdapter;
    private VipAdapter vipAdapter;
    public RefreshView progressView;
    public ProgressBar progressBar;
    public View tab1;
    public View tab2;
    public View tab3;
    public SlidingPageBeanLayout tabLayout;

    /**
     * centerStyle only picks the window style; the layout and the placement are chosen later in
     * onCreate from the orientation.
     */
    public TaskDialog(@NonNull BaseActivity activity, boolean centerStyle) {
        super(activity, centerStyle ? R.style.center_dialog : R.style.right_theme);
    }

    @Override
    public void init() {
        // The presenter is created and attached here, so loadCurrentTab can call it even before
        // onCreate has run.
        presenter = new TaskPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait and landscape use different layouts, so every id looked up below must exist in
        // both dialog_task and dialog_task_h.
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        setContentView(isPortrait ? R.layout.dialog_task : R.layout.dialog_task_h);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Portrait fills the screen and is centred; landscape takes the width from
        // AppUtils.getDialogWidth and sits against the end edge, with full height in both cases.
        if (isPortrait) {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.CENTER;
        } else {
            attributes.width = AppUtils.getDialogWidth(activity);
            attributes.gravity = Gravity.END;
        }
        window.setAttributes(attributes);
        // The observer is registered so that onActivityDestroy runs when the activity is
        // destroyed; onDestroy removes it again.
        activity.getLifecycle().addObserver(this);
        progressView = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.pb_progress);
        tab1 = findViewById(R.id.tv_tab1);
        tab2 = findViewById(R.id.tv_tab2);
        tab3 = findViewById(R.id.tv_tab3);
        // tab1 to tab3 must be found before this call, because showTabForPosition sets their
        // visibility straight away.
        showTabForPosition(0);
        tabLayout = findViewById(R.id.commTab);
        ArrayList<View> viewList = new ArrayList<>();
        List<TitleBean> titles = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // All three pages inflate the same layout_recycler_view with no parent, and each gets its
        // own LinearLayoutManager and adapter.
        RecyclerView core1 = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
        core1.setLayoutManager(new LinearLayoutManager(activity));
        dayAdapter = new TaskAdapter();
        core1.setAdapter(dayAdapter);
        dayAdapter.setOnItemChildClickListener(this::onDayItemChildClick);
        // 每周任务
        RecyclerView core2 = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
        core2.setLayoutManager(new LinearLayoutManager(activity));
        weekAdapter = new TaskWeekAdapter();
        core2.setAdapter(weekAdapter);
        weekAdapter.setOnItemChildClickListener(this::onWeekItemChildClick);
        // VIP任务
        RecyclerView core3 = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
        core3.setLayoutManager(new LinearLayoutManager(activity));
        vipAdapter = new VipAdapter();
        core3.setAdapter(vipAdapter);
        vipAdapter.setOnItemChildClickListener(this::onVipItemChildClick);

        // The order of the pages must match the title ids 0, 1 and 2, because the tab index also
        // picks the presenter load in loadCurrentTab and the marker in showTabForPosition.
        viewList.add(core1);
        viewList.add(core2);
        viewList.add(core3);
        titles.add(new TitleBean("0", getString(R.string.task_day1)));
        titles.add(new TitleBean("1", getString(R.string.task_week)));
        titles.add(new TitleBean("2", getString(R.string.task_vip)));
        tabLayout.setViewPager((ViewPager) findViewById(R.id.view_pager), titles, viewList);
        tabLayout.setOnTabSelectListener(this);
        TaskDialog dialog = this;
        findViewById(R.id.iv_close).setOnClickListener(dialog::onCloseClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // activity is checked for null before the observer is removed.
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Runs on the activity's ON_DESTROY event; the dialog is dismissed only if it is showing, and
     * dismiss in turn calls onDestroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the one from the close button, also runs onDestroy and so
        // detaches from the activity lifecycle.
        super.dismiss();
        onDestroy();
    }

    /**
     * 日常任务点击
     */
    public void onDayItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TaskInfoBaseBean taskBean = dayAdapter.getItem(position);
        // The item is read first, but the click is dropped when AppUtils.isFastClick() returns
        // true, before any request is made.
        if (AppUtils.isFastClick()) {
            return;
        }
        // Only the tv_state child reacts. A finished task (task true) that is not yet taken
        // (taskFlag false) sends a receive request, a finished and taken task does nothing, and an
        // unfinished one shows task_tip.
        if (taskBean != null && view.getId() == R.id.tv_state) {
            if (taskBean.task) {
                // 已完成
                if (!taskBean.taskFlag) {
                    // 还没有领取
                    presenter.receiveDayTask(taskBean.taskType);
                }
            } else {
                // 还没完成
                showToast(getString(R.string.task_tip));
            }
        }
    }

    /**
     * VIP任务点击
     */
    public void onVipItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        VipTaskItemBean taskBean = vipAdapter.getItem(position);
        if (AppUtils.isFastClick()) {
            return;
        }
        if (taskBean != null && view.getId() == R.id.tv_receive) {
            // Only the tv_receive child reacts, and only when taskReceive equals 2; any other
            // value is ignored.
            if (taskBean.taskReceive == 2) {
                presenter.getVipReceive(taskBean.id);
            }
        }
    }

    /**
     * 每周任务点击
     */
    public void onWeekItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TaskInfoWeekBean taskBean = weekAdapter.getItem(position);
        if (AppUtils.isFastClick()) {
            return;
        }
        if (taskBean != null && view.getId() == R.id.tv_state) {
            // The same rule as the daily list, using finish and finishReceive in place of task and
            // taskFlag.
            if (taskBean.finish) {
                // 已完成
                if (!taskBean.finishReceive) {
                    // 还没有领取
                    presenter.receiveWeekTask(taskBean.taskType);
                }
            } else {
                // 还没完成
                showToast(getString(R.string.task_tip));
            }
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onTabSelect(int index) {
        showTabForPosition(index);
        // After the markers are switched, the list for the new tab is reloaded without the loading
        // indicator.
        tabLayout.setTabState(index, 8);
        // 刷新视图
        loadCurrentTab(false);
    }

    /**
     * Reloads the current tab with light set to true, so an empty result leads to onDestroy and a
     * non-empty one shows the dialog.
     */
    public void refreshTasks() {
        loadCurrentTab(true);
    }

    private void loadCurrentTab(boolean withLoading) {
        // tabLayout is only assigned in onCreate, so before the views exist the load always goes
        // to the daily list.
        if (tabLayout == null) {
            // 首次进来
            presenter.loadDayTasks(withLoading);
        } else {
            // getCurrentTabX values 0, 1 and 2 follow the page order built in onCreate; any other
            // value loads nothing.
            if (tabLayout.getCurrentTabX() == 0) {
                presenter.loadDayTasks(withLoading);
            } else if (tabLayout.getCurrentTabX() == 1) {
                presenter.loadWeekTasks(withLoading);
            } else if (tabLayout.getCurrentTabX() == 2) {
                presenter.loadVipTasks(withLoading);
            }
        }
    }

    /**
     * The selected tab's view is made INVISIBLE and the other two VISIBLE. Any position other than
     * 0, 1 or 2 leaves them unchanged.
     */
    private void showTabForPosition(int position) {
        if (position == 0) {
            tab1.setVisibility(View.INVISIBLE);
            tab2.setVisibility(View.VISIBLE);
            tab3.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            tab1.setVisibility(View.VISIBLE);
            tab2.setVisibility(View.INVISIBLE);
            tab3.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            tab1.setVisibility(View.VISIBLE);
            tab2.setVisibility(View.VISIBLE);
            tab3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新日常任务进度条
     */
    private void updateProgress(String nowProgress, String totalProgress) {
        // The text shows both strings as given; the bar below gets its values from the same
        // strings after DecimalMath.trimTrailingZeros, with 11 and 0 passed as the
        // parseIntOrDefault fallbacks for max and progress.
        progressView.setSafeText(String.format(getString(R.string.task_progress_tip), nowProgress, totalProgress));
        progressBar.setMax(DecimalMath.parseIntOrDefault(DecimalMath.trimTrailingZeros(totalProgress), 11));
        progressBar.setProgress(DecimalMath.parseIntOrDefault(DecimalMath.trimTrailingZeros(nowProgress), 0));
    }

    @Override
    public void onDayTasksLoaded(boolean light, List<TaskInfoBaseBean> taskList, String nowProgress, String totalProgress) {
        // light true means the load came from refreshTasks or from an error. An empty or null list
        // leads to onDestroy without showing the dialog, and a non-empty list shows the dialog
        // before updateProgress touches views found in onCreate.
        if (light) {
            if (taskList == null || taskList.size() == 0) {
                // 为空，不用显示
                onDestroy();
            } else {
                if (!isShowing()) {
                    show();
                }
                updateProgress(nowProgress, totalProgress);
                dayAdapter.notifyDataChanged(true, taskList);
            }
        } else {
            // With light false the dialog is expected to be open already, so the progress and the
            // list are updated even when the list is empty or null.
            updateProgress(nowProgress, totalProgress);
            dayAdapter.notifyDataChanged(true, taskList);
        }
    }

    @Override
    public void onWeekTasksLoaded(boolean light, List<TaskInfoWeekBean> taskList) {
        // Same show-or-skip rule as the daily list, without a progress bar.
        if (light) {
            if (taskList == null || taskList.size() == 0) {
                // 为空，不用显示
                onDestroy();
            } else {
                if (!isShowing()) {
                    show();
                }
                weekAdapter.notifyDataChanged(true, taskList);
            }
        } else {
            weekAdapter.notifyDataChanged(true, taskList);
        }
    }

    @Override
    public void onVipTasksLoaded(boolean light, int vipLevel, List<VipTaskItemBean> taskList) {
        // vipLevel is passed in but not used here; only the list decides whether the dialog is
        // shown.
        if (light) {
            if (taskList == null || taskList.size() == 0) {
                // 为空，不用显示
                onDestroy();
            } else {
                if (!isShowing()) {
                    show();
                }
                vipAdapter.notifyDataChanged(true, taskList);
            }
        } else {
            vipAdapter.notifyDataChanged(true, taskList);
        }
    }

    @Override
    public void onVipTaskReceived(String taskId) {
        // Only the matching VIP row is updated locally; the list is not reloaded.
        showToast("领取成功");
        vipAdapter.markReceived(taskId);
    }

    @Override
    public void onDayTaskUpdated(int taskType) {
        // The row is marked locally and the bar moves up by one, with no reload from the server.
        dayAdapter.markDayTaskFlag(taskType);
        // 刷新进度
        int maxProgress = progressBar.getMax();
        int nowProgress = progressBar.getProgress();
        nowProgress += 1;
        // If the new count passes the max, the max is raised to match. For example, with max 5 and
        // progress 5 the count becomes 6, so both are set to 6; with max 5 and progress 3 the
        // result is 4 of 5.
        if (maxProgress < nowProgress) {
            updateProgress(String.valueOf(nowProgress), String.valueOf(nowProgress));
        } else {
            updateProgress(String.valueOf(nowProgress), String.valueOf(maxProgress));
        }
    }

    @Override
    public void onWeekTaskUpdated(int taskType) {
        // Weekly rewards have no progress bar, so only the row is updated.
        weekAdapter.markWeekTaskReceived(taskType);
    }
}
