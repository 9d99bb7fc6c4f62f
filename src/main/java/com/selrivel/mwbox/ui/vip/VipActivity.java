/*
 * VIP center screen: a header with avatar, nickname, level image, progress bar and rates, above a
 * task list whose own header counts completed tasks. Every onResume and every pull-to-refresh
 * calls getVipInfo and getVipTask, and the presenter answers through showVipInfo and
 * showTaskProgress. Tapping a claimable task's receive button asks the presenter to claim it by
 * id; onReceiveSuccess then marks that item claimed in the adapter. The deposit button opens the
 * deposit screen only when ensureLoggedIn returns true.
 */
package com.selrivel.mwbox.ui.vip;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.task.VipTaskItemBean;
import com.selrivel.mwbox.bean.vip.VipInfoBean;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

import app.util2.ImageLoader;
import app.util2.PreferenceUtils;
import app.util2.StatusBarUtils;

import util.TitleBar;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class VipActivity extends BaseActivity<VipPresenter> implements VipContract.View2,
        View.OnClickListener, OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    public FixRefreshLayout refreshLayout;
    public CircleImageView avatarView;
    public RefreshView nameView;
    public AppCompatImageView levelImage;
    public RefreshView levelView;
    public RefreshView tipView;
    public ProgressBar progressBar;
    public RefreshView giveView;
    public RefreshView rateView;
    public AppCompatImageView tagImage;
    public VipAdapter taskAdapter;
    public RefreshView headerTipView;
    public ProgressBar headerProgress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void initViews() {
        presenter = new VipPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        TitleBar titleBar = getDecorViewHelper();
        titleBar.reset();
        titleBar.setTitle(R.mipmap.aw_lw, getString(R.string.vip_center));
        refreshLayout = findViewById(R.id.smtRefresh);
        avatarView = findViewById(R.id.vt_head);
        nameView = findViewById(R.id.vt_name);
        levelImage = findViewById(R.id.vt_level_image);
        levelView = findViewById(R.id.vt_level);
        tipView = findViewById(R.id.vt_tip);
        progressBar = findViewById(R.id.vt_progress);
        giveView = findViewById(R.id.vt_give);
        rateView = findViewById(R.id.vt_rate);
        tagImage = findViewById(R.id.vt_tag);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads the deposit preference in its constructor, so depositEnabled is
        // already set when it is read below.
        recyclerView.setAdapter(taskAdapter = new VipAdapter());
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_header_view, null);
        headerTipView = headerView.findViewById(R.id.header_tip);
        headerProgress = headerView.findViewById(R.id.header_progress);
        // Adding a header shifts adapter positions by the header count, which markReceived
        // compensates for.
        taskAdapter.addHeaderView(headerView);
        taskAdapter.setOnItemChildClickListener(this);

        findViewById(R.id.vt_deposit).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        // When deposit is disabled the tip is INVISIBLE, keeping its space in the layout.
        tipView.setVisibility(taskAdapter.depositEnabled ? View.VISIBLE : View.INVISIBLE);
        nameView.setSafeText(PreferenceUtils.getString("user_key_nickname"));
        // Avatar and nickname come from cached preferences, not from the VIP response, and are set
        // only once here.
        ImageLoader.load(avatarView, PreferenceUtils.getString("user_key_userpic"),
                R.mipmap.user_head, R.mipmap.user_head);
    }

    @Override
    public void showVipInfo(VipInfoBean vipBean) {
        ImageLoader.load(levelImage, vipBean.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
        ImageLoader.load(tagImage, vipBean.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
        levelView.setSafeText(vipBean.rankName);
        // With a fixed max of 100, getAmountProgress is read as a percentage.
        progressBar.setMax(100);
        progressBar.setProgress(vipBean.getAmountProgress());
        giveView.setSafeText(vipBean.rankCharge + "%");
        rateView.setSafeText(vipBean.rankConvert);
        try {
            String amount = vipBean.getNextAmountText();
            String tip = String.format(getString(R.string.vip_vt_tip), amount, vipBean.nextRankName);
            // Spans are placed by indexOf on the formatted text, so they cover the first
            // occurrence; with amount "500" found at index 8, the first span runs from 8 to 11.
            int start = tip.indexOf(amount);
            int nextStart = tip.indexOf(vipBean.nextRankName);
            // The amount is styled at 12sp and the next rank name at 11sp, both in the same red
            // color resource.
            tipView.setDualSizeColorRange(start, start + amount.length(),
                    getResourceColor(R.color.color_FD3D3D), getDimensionPixelSize(R.dimen.dimen_12sp),
                    nextStart, nextStart + vipBean.nextRankName.length(),
                    getResourceColor(R.color.color_FD3D3D), getDimensionPixelSize(R.dimen.dimen_11sp),
                    tip);
        } catch (Exception e) {
            // Any exception while building the styled text, such as a null nextRankName making
            // indexOf or length throw, falls back to the same sentence unstyled.
            tipView.setSafeText(String.format(getString(R.string.vip_vt_tip),
                    vipBean.getNextAmountText(), vipBean.nextRankName));
        }
    }

    @Override
    public void showTaskProgress(int have, List<VipTaskItemBean> list) {
        // With have = 3 and a list of 5, the header reads 3 over 5 and the bar is set to max 5,
        // progress 3.
        headerTipView.setSafeText(String.format(getString(R.string.vip_speed_progress), have, list.size()));
        headerProgress.setMax(list.size());
        headerProgress.setProgress(have);
        taskAdapter.notifyDataChanged(true, list);
    }

    @Override
    public void onReceiveSuccess(String receiveId) {
        showToast("领取成功");
        // Only the matching row is redrawn; the task list is not reloaded from the server.
        taskAdapter.markReceived(receiveId);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        presenter.getVipInfo();
        presenter.getVipTask();
        // finishRefresh is called right after the requests are issued, so the refresh indicator
        // closes without waiting for their responses.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the data when the user returns from the deposit
        // screen.
        presenter.getVipInfo();
        presenter.getVipTask();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vt_deposit) {
            if (ensureLoggedIn()) {
                startActivity(new Intent(this, DepositActivity.class));
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        VipTaskItemBean itemBean = taskAdapter.getItem(position);
        // getItem can return null, and such clicks are ignored.
        if (itemBean == null) return;
        // Only items with taskReceive equal to 2, the claimable state in the adapter's convention,
        // trigger a claim; claimed rows still have the listener but their clicks do nothing.
        if (view.getId() == R.id.tv_receive && itemBean.taskReceive == 2) {
            presenter.getVipReceive(itemBean.id);
        }
    }
}
