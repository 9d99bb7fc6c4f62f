/*
 * Hosts the rank screen: a tab strip over a pager whose pages are either five leaderboards or,
 * when a config flag is off, one daily task list. bindViews builds the pages and fixes the mode;
 * from then on, whether taskAdapter is null is the test every reload uses to tell the two modes
 * apart. Tab changes, the radio group choosing between two periods, pull-to-refresh and becoming
 * visible all go through reloadRankData, which asks the presenter for the current tab's data.
 * Results return through the view callbacks, which drop a list when the radio choice no longer
 * matches the request and route the rest to the adapter for its type.
 */
package com.selrivel.mwbox.ui.rank.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseMainFragment;
import com.selrivel.mwbox.bean.base.TitleBean;
import com.selrivel.mwbox.bean.game.ChallengeRankBean;
import com.selrivel.mwbox.bean.task.TaskInfoBaseBean;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.ui.task.main.TaskAdapter;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLineLayout;

import java.util.ArrayList;
import java.util.List;

import app.util2.DeepLinkRouter;

import listener.OnTabSelectListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class RankFragment extends BaseMainFragment<RankPresenter> implements RankContract.ViewContract,
        RadioGroup.OnCheckedChangeListener, OnTabSelectListener, OnRefreshListener {

    public FixRefreshLayout refreshLayout;
    public RadioGroup weekRadioGroup;
    private TaskAdapter taskAdapter;
    /**
     * Assigned only in leaderboard mode, one adapter each for types 2 to 6; in task mode these
     * stay null.
     */
    private RankAdapter rankAdapter1, rankAdapter2, rankAdapter3, rankAdapter4, rankAdapter5, rankAdapter6;
    public SlidingPageBeanLineLayout tabLayout;

    public static RankFragment instance;

    /**
     * Returns the one shared fragment, creating it under the class lock only if the field is still
     * null on the second check.
     */
    public static RankFragment getInstance() {
        if (instance == null)
            synchronized (RankFragment.class) {
                if (instance == null)
                    instance = new RankFragment();
            }
        return instance;
    }

    /**
     * The presenter is created and attached here; reloadRankData and the click handlers
     * dereference it, so this must have run before any of them.
     */
    @Override
    public void initViews() {
        (presenter = new RankPresenter()).attachView(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Data is reloaded every time the page becomes visible, not only on first show.
        reloadRankData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_main;
    }

    @Override
    public void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.smtRefresh);
        weekRadioGroup = view.findViewById(R.id.rg_week);
        tabLayout = view.findViewById(R.id.commTab);
        ArrayList<View> views = new ArrayList<>();
        List<TitleBean> titleBeans = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Config flag 0 selects leaderboard mode with five tabs; otherwise the screen shows a
        // single task page.
        if (App.getAppConfig().isEnabled(0)) {
            AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
            ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
            // The app bar height follows screen width: a 1080 px wide screen gives (int)(0.912 ×
            // 1080) = 984 px.
            params.height = (int) (0.912 * AppUtils.getScreenWidth(activity));
            appBarLayout.setLayoutParams(params);
            // The keys "2" to "6" are the same strings updateRankList matches, and the adapters
            // below append their pages in this same order so each page lines up with its title.
            titleBeans.add(new TitleBean(String.valueOf(2), "马戏团排名"));
            titleBeans.add(new TitleBean(String.valueOf(3), "疯狂魔鬼城"));
            titleBeans.add(new TitleBean(String.valueOf(4), "宝石爆爆乐"));
            titleBeans.add(new TitleBean(String.valueOf(5), "水晶榜"));
            titleBeans.add(new TitleBean(String.valueOf(6), "弹珠排名"));

            rankAdapter2 = createRankAdapter(inflater, views, 2);
            rankAdapter3 = createRankAdapter(inflater, views, 3);
            rankAdapter4 = createRankAdapter(inflater, views, 4);
            rankAdapter5 = createRankAdapter(inflater, views, 5);
            rankAdapter6 = createRankAdapter(inflater, views, 6);

            rankAdapter2.setOnItemClickListener(this::onRankItemClick);
            rankAdapter3.setOnItemClickListener(this::onRankItemClick);
            rankAdapter4.setOnItemClickListener(this::onRankItemClick);
            rankAdapter5.setOnItemClickListener(this::onRankItemClick);
            rankAdapter6.setOnItemClickListener(this::onRankItemClick);
        } else {
            // Task mode hides the tab strip and collapses the app bar, leaving only the task list.
            view.findViewById(R.id.ll_commTab).setVisibility(View.INVISIBLE);
            AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
            appBarLayout.setVisibility(View.INVISIBLE);
            appBarLayout.setExpanded(false);
            titleBeans.add(new TitleBean(String.valueOf(1), "每日任务"));
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(taskAdapter = new TaskAdapter());
            // Taps on child views of task rows are handled in onTaskChildClick.
            taskAdapter.setOnItemChildClickListener(this::onTaskChildClick);
            views.add(recyclerView);
        }
        // Titles and pages are passed as two lists and match by index.
        tabLayout.setViewPager((ViewPager) view.findViewById(R.id.view_pager), titleBeans, views);
    }

    /**
     * Builds one leaderboard page with its own adapter of the given type and an empty-state view,
     * then appends it to views, so page order follows call order.
     */
    private RankAdapter createRankAdapter(LayoutInflater inflater, ArrayList<View> views, int type) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.item_rank_rv, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RankAdapter adapter = new RankAdapter(type);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        views.add(recyclerView);
        return adapter;
    }

    /**
     * Listeners are attached here, after bindViews has looked up the views they use.
     */
    @Override
    public void initData() {
        weekRadioGroup.setOnCheckedChangeListener(this);
        tabLayout.setOnTabSelectListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadRankData();
        // The refresh indicator is stopped right away, before the reloaded data arrives.
        this.refreshLayout.finishRefresh();
    }

    /**
     * 重新加载排行版数据
     */
    private void reloadRankData() {
        // A non-null taskAdapter means task mode, so only tasks are fetched; otherwise the checked
        // radio button decides between loadRankList and loadWeekRankList for the current tab's
        // type.
        if (taskAdapter != null) {
            presenter.loadTaskList();
        } else {
            if (weekRadioGroup.getCheckedRadioButtonId() == R.id.rb_t_week) {
                presenter.loadRankList(tabLayout.getCurrentType());
            } else {
                presenter.loadWeekRankList(tabLayout.getCurrentType());
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        reloadRankData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both buttons lead to the same reload because reloadRankData reads the checked id itself.
        if (checkedId == R.id.rb_t_week) {
            reloadRankData();
        } else if (checkedId == R.id.rb_l_week) {
            reloadRankData();
        }
    }

    @Override
    public void onTaskListLoaded(List<TaskInfoBaseBean> taskInfoBaseBeanList, String finishNum, String finishTotalNum) {
        // The finished and total counts are not used on this page.
        taskAdapter.notifyDataChanged(true, taskInfoBaseBeanList);
    }

    public void onTaskChildClick(BaseQuickAdapter adapter, View view, int position) {
        TaskInfoBaseBean taskInfoBaseBean = taskAdapter.getItem(position);
        // Fast repeat taps and positions with no item are ignored.
        if (AppUtils.isFastClick() || taskInfoBaseBean == null) {
            return;
        }
        if (view.getId() == R.id.tv_state) {
            // When task is true the reward is requested only while taskFlag is still false, so a
            // second tap after the flag is set does nothing; when task is false its taskUrl is
            // opened instead.
            if (taskInfoBaseBean.task) {
                if (!taskInfoBaseBean.taskFlag) {
                    presenter.receiveTaskReward(taskInfoBaseBean.taskType);
                }
            } else {
                DeepLinkRouter.openLinkOrWeb(activity, taskInfoBaseBean.taskUrl);
            }
        }
    }

    public void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (AppUtils.isFastClick()) {
            return;
        }
        ChallengeRankBean challengeRankBean = ((RankAdapter) adapter).getItem(position);
        // No report dialog opens for rows without a userId or for the row whose userId equals the
        // one in the app config.
        if (challengeRankBean != null && !TextUtils.isEmpty(challengeRankBean.userId) && !TextUtils.equals(challengeRankBean.userId, App.getAppConfig().userId)) {
            new ReportDialog(activity).showReport(challengeRankBean.userId, challengeRankBean.nickName, challengeRankBean.userPic);
        }
    }

    @Override
    public void onRankListLoaded(String type, List<ChallengeRankBean> rankBeanList) {
        // A reply is applied only if this period is still checked, so a late reply for the other
        // period cannot overwrite the list on screen.
        if (weekRadioGroup.getCheckedRadioButtonId() == R.id.rb_t_week) {
            updateRankList(type, rankBeanList);
        }
    }

    @Override
    public void onWeekRankListLoaded(String type, List<ChallengeRankBean> rankBeanList) {
        // Mirror of onRankListLoaded for the other radio button.
        if (weekRadioGroup.getCheckedRadioButtonId() == R.id.rb_l_week) {
            updateRankList(type, rankBeanList);
        }
    }

    @Override
    public void onTaskRewardReceived(int taskType) {
        // The claimed task type is handed to the adapter instead of reloading the whole list.
        taskAdapter.markDayTaskFlag(taskType);
    }

    private void updateRankList(String type, List<ChallengeRankBean> rankBeanList) {
        // Any type outside "2" to "6" also falls through with no effect, so such a reply is
        // dropped.
        if (TextUtils.equals("1", type)) {
            // type "1" has no list on this page
        } else if (TextUtils.equals("2", type)) {
            rankAdapter2.notifyDataChanged(true, rankBeanList);
        } else if (TextUtils.equals("3", type)) {
            rankAdapter3.notifyDataChanged(true, rankBeanList);
        } else if (TextUtils.equals("4", type)) {
            rankAdapter4.notifyDataChanged(true, rankBeanList);
        } else if (TextUtils.equals("5", type)) {
            rankAdapter5.notifyDataChanged(true, rankBeanList);
        } else if (TextUtils.equals("6", type)) {
            rankAdapter6.notifyDataChanged(true, rankBeanList);
        }
    }
}
