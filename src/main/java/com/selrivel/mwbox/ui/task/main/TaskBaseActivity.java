/*
 * Base for the task screen: initData binds the header progress, sign-in grid, card-task block and
 * a three-page pager of task lists, then routes clicks, tab changes and refresh to hook methods.
 * The hooks are empty here, so a subclass supplies the behaviour and renders into the public
 * fields once initData has filled them. The page order day, week, VIP fixes the tab indexes the
 * subclass checks. The sign and card buttons start disabled until data marks them usable.
 */
package com.selrivel.mwbox.ui.task.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.TitleBean;
import com.selrivel.mwbox.ui.vip.VipAdapter;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.MyViewPager;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLineLayout;

import java.util.ArrayList;
import java.util.List;

import dialog.CardTipDialog;
import app.util2.StatusBarUtils;

public abstract class TaskBaseActivity<P extends BasePresenter> extends BaseActivity<P> {
    /**
     * These fields stay null until initData runs, so subclasses must not touch them earlier.
     */
    public FixRefreshLayout refreshLayout;
    public RefreshView tvProgress, signProgress, cardTime, cardNum, cardReceive, cardPrice;
    public AppCompatImageView signButton;
    public ProgressBar progressBar;
    public TaskSignAdapter signAdapter;
    public TaskAdapter taskAdapter;
    public TaskWeekAdapter weekAdapter;
    public VipAdapter vipAdapter;
    public SlidingPageBeanLineLayout tabLayout;

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initData() {
        // 设置状态栏
        StatusBarUtils.setDefaultStatusBar(this);
        StatusBarUtils.addStatusBarPaddingAndHeight(this, findViewById(R.id.cl_root));
        refreshLayout = findViewById(R.id.smtRefresh);
        // 顶部签到
        tvProgress = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.pb_progress);
        signProgress = findViewById(R.id.sign_progress);
        signButton = findViewById(R.id.sign_btn);
        // Stays disabled until the sign data says today is still unsigned.
        signButton.setEnabled(false);

        // 卡密相关
        cardTime = findViewById(R.id.card_time);
        cardNum = findViewById(R.id.card_num);
        cardPrice = findViewById(R.id.card_price);
        cardReceive = findViewById(R.id.card_receive);
        // Disabled until card task data has been shown.
        cardReceive.setEnabled(false);
        findViewById(R.id.card_tip).setOnClickListener(v -> onCardTipClick(v));

        // 签到列表
        RecyclerView signRv = findViewById(R.id.sign_rv);
        // Three columns hold days 1 to 6; the seventh day is the adapter footer built by
        // initFooter.
        signRv.setLayoutManager(new GridLayoutManager(this, 3));
        signRv.setAdapter(signAdapter = new TaskSignAdapter());
        // initFooter needs a Context to inflate the footer layout and adds it to the adapter.
        signAdapter.initFooter(this);
        // 初始化tab
        tabLayout = findViewById(R.id.commTab);
        // _________ tab下 放置的view _________
        ArrayList<View> viewList = new ArrayList<>();
        // tab数据
        List<TitleBean> tabDatas = new ArrayList<>();
        // -- 初始化recyclerView以及事件
        // 1 每日任务
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the root's layout_ attributes are not applied here; the
        // pager lays the page out.
        RecyclerView taskRv = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
        taskRv.setLayoutManager(new LinearLayoutManager(this));
        taskRv.setAdapter(taskAdapter = new TaskAdapter());
        taskAdapter.setOnItemChildClickListener((adapter, view, position) -> onTaskChildClick(adapter, view, position));
        // 2 每周任务
        RecyclerView weekRv = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
        weekRv.setLayoutManager(new LinearLayoutManager(this));
        weekRv.setAdapter(weekAdapter = new TaskWeekAdapter());
        weekAdapter.setOnItemChildClickListener((adapter, view, position) -> onWeekChildClick(adapter, view, position));

        // 3 VIP专享
        RecyclerView vipRv = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
        vipRv.setLayoutManager(new LinearLayoutManager(this));
        vipRv.setAdapter(vipAdapter = new VipAdapter());
        vipAdapter.setOnItemChildClickListener((adapter, view, position) -> onVipChildClick(adapter, view, position));

        // 设置viewPager
        MyViewPager viewPager = findViewById(R.id.view_pager);
        // Page order must match the tab titles below: page i belongs to tab i.
        viewList.add(taskRv);
        viewList.add(weekRv);
        viewList.add(vipRv);

        // 设置tab的标题
        tabDatas.add(new TitleBean("0", getString(R.string.task_day1)));
        tabDatas.add(new TitleBean("1", getString(R.string.task_week)));
        tabDatas.add(new TitleBean("2", getString(R.string.task_vip)));
        // The titles carry ids "0", "1" and "2" in the same order as viewList.
        tabLayout.setViewPager(viewPager, tabDatas, viewList);
        tabLayout.setOnTabSelectListener(position -> onTabSelected(position));
        // 控制是否禁用滑动
        if (App.getAppConfig().isEnabled(0)) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setCanScroll(true);
        } else {
            tabLayout.setVisibility(View.INVISIBLE);
            viewPager.setCanScroll(false);
        }

        signButton.setOnClickListener(v -> signClick(v));
        // The lambda's parameter shadows the field of the same name; the layout passed by the
        // callback is forwarded.
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
    }

    private void onCardTipClick(View v) {
        if (!AppUtils.isFastClick()) {
            new CardTipDialog(this).show();
        }
    }

    /**
     * No-op hooks; TaskActivity overrides them.
     */
    public void onTabSelected(int currentIndex) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_task;
    }

    public void onTaskChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onWeekChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onVipChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    // 刷新
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
    }

    // 当天签到
    public void signClick(View v) {
    }

}
