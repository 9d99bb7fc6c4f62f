/*
 * Drives the task screen: the base activity builds the views and adapters, and this subclass
 * connects them to a TaskPresenter and renders what it sends back. Each resume or pull-to-refresh
 * reloads the sign-in data, the card task and the list of the visible tab, while a tab switch
 * reloads only that tab's list. Presenter callbacks then update adapters and header views in
 * place, for example after a reward is claimed, instead of fetching again. Every handler here goes
 * through the presenter that initViews creates and attaches.
 */
package com.selrivel.mwbox.ui.task.main;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.card.CardTaskBean;
import com.selrivel.mwbox.bean.task.TaskInfoBaseBean;
import com.selrivel.mwbox.bean.task.TaskInfoWeekBean;
import com.selrivel.mwbox.bean.task.TaskSignBaseBean;
import com.selrivel.mwbox.bean.task.VipTaskItemBean;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

import app.util2.DecimalMath;
import app.util2.DeepLinkRouter;

public class TaskActivity extends TaskBaseActivity<TaskPresenter> implements TaskContract.TaskView {
    /**
     * The selected state is set by showCardTask: selected means the card reward can be claimed, so
     * a tap requests it; unselected sends the user to the deposit screen. Rapid repeat taps are
     * dropped by isFastClick.
     */
    private void onCardReceiveClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (!cardReceive.isSelected()) {
            startActivity(new Intent(TaskActivity.this, DepositActivity.class));
        } else {
            presenter.getCardReceive();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full reload, including sign and card data, runs on every return to the screen, so
        // changes made on other screens (such as a deposit) show up here.
        refreshCurrentTab(true);
    }

    @Override
    public void initViews() {
        presenter = new TaskPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        super.initData();
        // super.initData must run first because it looks up cardReceive; setting the listener
        // earlier would hit a null field.
        cardReceive.setOnClickListener(v -> onCardReceiveClick(v));
    }

    // _________ 刷新部分 _________
    private void refreshCurrentTab(boolean isLoadSign) {
        // With isLoadSign true the header sign info and card task are reloaded as well. Tab
        // indexes 0, 1 and 2 map to day, week and VIP lists, matching the page order built in the
        // base class; any other index loads no list.
        if (isLoadSign) {
            // 重新加载数据刷新当前界面
            presenter.loadSignInfo();
            presenter.getCardTask();
        }
        if (tabLayout.getCurrentTabX() == 0) {
            presenter.loadDayTasks();
        } else if (tabLayout.getCurrentTabX() == 1) {
            presenter.loadWeekTasks();
        } else if (tabLayout.getCurrentTabX() == 2) {
            presenter.getVipTask();
        }
    }

    @Override
    public void onTabSelected(int currentIndex) {
        // A tab switch refreshes only the newly visible list, not the header.
        refreshCurrentTab(false);
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        refreshCurrentTab(true);
        // The spinner is stopped right after the requests are issued, not when the presenter
        // answers, so it can end before new data is shown.
        this.refreshLayout.finishRefresh();
    }

    // _________ 当天签到 _________

    @Override
    public void signClick(View v) {
        // 签到
        presenter.signIn();
    }

    // 更新进度
    private void updateProgress(String cur, String total) {
        // The text shows the raw strings, but the bar needs integers, so each string goes through
        // trimTrailingZeros before parsing; an unparseable total gives a max of 11 and an
        // unparseable current gives 0.
        tvProgress.setSafeText(String.format(getString(R.string.task_progress_tip), cur, total));
        progressBar.setMax(DecimalMath.parseIntOrDefault(DecimalMath.trimTrailingZeros(total), 11));
        progressBar.setProgress(DecimalMath.parseIntOrDefault(DecimalMath.trimTrailingZeros(cur), 0));
    }

    @Override
    public void showSignInfo(TaskSignBaseBean bean) {
        // 显示已经连续签到的天数
        signProgress.setTag(DecimalMath.parseIntOrDefault(bean.signDay, 0));
        // The parsed streak is kept in the view's tag so onSignSuccess can add one without another
        // request; an unparseable signDay stores 0.
        signProgress.setSafeText(String.format(getString(R.string.task_sign_tip), bean.signDay));
        // 判断当天是否签到
        if (bean.isCheckSign()) {
            // 已签到
            signButton.setEnabled(false);
            // A disabled button with task_btn_n marks today as already signed; onSignSuccess sets
            // the same pair.
            signButton.setImageResource(R.mipmap.task_btn_n);
        } else {
            // 未签到
            signButton.setEnabled(true);
            // Enabled with task_btn_p while today is still unsigned, so signClick can fire.
            signButton.setImageResource(R.mipmap.task_btn_p);
        }
        // 显示签到列表
        signAdapter.setSignList(bean.score);
    }

    @Override
    public void onSignSuccess() {
        // 更改签到状态
        signAdapter.markTodaySigned();
        // 更新签到状态
        signButton.setEnabled(false);
        signButton.setImageResource(R.mipmap.task_btn_n);
        // 更新顶部的连续签到数
        int today = signProgress.getTag() != null ? (int) signProgress.getTag() : 0;
        // The streak and the progress bar are both advanced by one locally. If the new progress
        // passes the max, the max is raised to match: max 10 and progress 10 give
        // updateProgress("11", "11"); max 10 and progress 4 give ("5", "10").
        int total = progressBar.getMax();
        int updateProgress = progressBar.getProgress() + 1;
        if (total < updateProgress) {
            updateProgress(String.valueOf(updateProgress), String.valueOf(updateProgress));
        } else {
            updateProgress(String.valueOf(updateProgress), String.valueOf(total));
        }
        // today comes from the tag written by showSignInfo, or 0 if that has not run yet.
        today += 1;
        signProgress.setSafeText(String.format(getString(R.string.task_sign_tip), String.valueOf(today)));
    }

    // _________  每日任务  _________
    @Override
    public void showDayTasks(List<TaskInfoBaseBean> beanList, String cur, String total) {
        // cur and total arrive with the list, so the header bar is reset each time the day tab
        // loads.
        updateProgress(cur, total);
        taskAdapter.notifyDataChanged(true, beanList);
    }

    @Override
    public void onDayTaskReceived(int taskType) {
        // Only the first row with this taskType is marked claimed; the bar then gets the same +1
        // step as onSignSuccess.
        taskAdapter.markDayTaskFlag(taskType);
        // 更新进度条
        int total = progressBar.getMax();
        // Same clamping as in onSignSuccess: the max grows only when progress would go past it.
        int updateProgress = progressBar.getProgress() + 1;
        if (total < updateProgress) {
            updateProgress(String.valueOf(updateProgress), String.valueOf(updateProgress));
        } else {
            updateProgress(String.valueOf(updateProgress), String.valueOf(total));
        }
    }

    @Override
    public void onTaskChildClick(BaseQuickAdapter adapter, View view, int position) {
        TaskInfoBaseBean dataBean = taskAdapter.getItem(position);
        // A null item or a rapid repeat tap is ignored.
        if (AppUtils.isFastClick() || dataBean == null) {
            return;
        }

        if (view.getId() == R.id.tv_state) {
            // 领取奖励或跳转到指定页面
            if (dataBean.task) {
                if (!dataBean.taskFlag) {
                    presenter.receiveDayTask(dataBean.taskType);
                }
            } else {
                DeepLinkRouter.openLinkOrWeb(this, dataBean.taskUrl);
            }
        }

    }

    // _________  每周任务  _________
    @Override
    public void showWeekTasks(List<TaskInfoWeekBean> beanList) {
        weekAdapter.notifyDataChanged(true, beanList);
    }

    @Override
    public void onWeekTaskReceived(int taskType) {
        // 更新领取状态
        weekAdapter.markWeekTaskReceived(taskType);
    }

    @Override
    public void onWeekChildClick(BaseQuickAdapter adapter, View view, int position) {
        TaskInfoWeekBean dataBean = weekAdapter.getItem(position);
        if (AppUtils.isFastClick() || dataBean == null) {
            return;
        }

        if (view.getId() == R.id.tv_state) {
            // 领取奖励或跳转到指定页面
            if (dataBean.finish) {
                if (!dataBean.finishReceive) {
                    presenter.receiveWeekTask(dataBean.taskType);
                }
            } else {
                DeepLinkRouter.openLinkOrWeb(this, dataBean.taskUrl);
            }
        }
    }

    // _________  VIP任务  _________
    @Override
    public void showVipTasks(int currentPosition, List<VipTaskItemBean> beanList) {
        // currentPosition is not used; the whole list replaces the adapter data.
        vipAdapter.notifyDataChanged(true, beanList);
    }

    @Override
    public void onVipChildClick(BaseQuickAdapter adapter, View view, int position) {
        VipTaskItemBean dataBean = vipAdapter.getItem(position);
        if (AppUtils.isFastClick() || dataBean == null) {
            return;
        }
        if (view.getId() == R.id.tv_receive) {
            // Only taskReceive == 2 starts a claim; taps on rows with any other value do nothing.
            if (dataBean.taskReceive == 2) {
                presenter.getVipReceive(dataBean.id);
            }
        }
    }

    @Override
    public void onVipReceiveSuccess(String vipId) {
        // 提示领取成功
        this.showToast("领取成功");
        // 刷新界面领取状态
        vipAdapter.markReceived(vipId);
    }

    // _________  卡密任务  _________
    @Override
    public void showCardTask(CardTaskBean bean) {
        cardTime.setSafeText(String.format("任务起始时间：%s", bean.endTime));
        // mReceive true makes the button claimable (selected, orange, "x number"); otherwise it
        // leads to deposit and shows remainder/amount. Both branches enable the button, which the
        // base class keeps disabled until the first card data arrives.
        if (bean.mReceive) {
            cardReceive.setEnabled(true);
            cardReceive.setSelected(true);
            cardReceive.setBackground(loadDrawable(R.drawable.r15_ff761c));
            cardReceive.setTextColor(getResourceColor(R.color.color_FFFFFF));
            cardReceive.setSafeText(String.format("领取x%s", bean.number));
            cardPrice.setVisibility(View.GONE);
        } else {
            cardReceive.setEnabled(true);
            cardReceive.setSelected(false);
            cardReceive.setBackground(loadDrawable(R.drawable.r15_00c6a0));
            cardReceive.setTextColor(getResourceColor(R.color.color_000000));
            cardReceive.setSafeText(getString(R.string.task_to_complete));
            cardPrice.setVisibility(View.VISIBLE);
            cardPrice.setSafeText(String.format("%1s/%s", bean.remainder, bean.amount));
        }

        String price = bean.amount + "元";
        String message = String.format(getString(R.string.card_deposit_receive), price);
        // The price text is found inside the formatted message and only that span is coloured: for
        // amount "30", price is "30元" and the range runs from its index to index + 3.
        int start = message.indexOf(price);
        cardNum.setColorRange(start, start + price.length(), getResourceColor(R.color.color_FCCF44), message);
    }
}
