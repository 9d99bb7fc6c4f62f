package com.selrivel.mwbox.ui.game.record;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.GameRecordBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.MyViewPager;
import com.selrivel.mwbox.widget.SlideRecyclerView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.tab.SlidingPageLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.team.dialog.TeamOutDialog;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import listener.OnTabSelectListener;

import app.util2.StatusBarUtils;

/**
 * Record screen with five tabs in a fixed order: game, current bets, deposit/withdraw, tz, other.
 * Tab index, page index and adapter type all follow this order, 0 to 4.
 */
public class GameRecordActivity extends BaseActivity<GameRecordPresenter> implements
        GameRecordContract.RecordView,
        OnRefreshLoadMoreListener,
        // 标签切换
        OnTabSelectListener,
        // 其他记录的类型筛选
        RadioGroup.OnCheckedChangeListener {


    public FixRefreshLayout refreshLayout;
    public SlidingPageLayout tabLayout;
    // 选择框
    public RadioGroup typeRadioGroup;
    public MyViewPager viewPager;
    // 各游戏记录
    public GameRecordAdapter recordAdapter;
    // 当前注单
    public GameRecordAdapter curRecordAdapter;
    // 充提记录
    public GameRecordAdapter depositAdapter;
    /**
     * The only list with slide-to-delete. Sliding starts off so horizontal swipes go to the
     * ViewPager.
     */
    public SlideRecyclerView depositList;
    // 投注记录
    public GameRecordAdapter tzRecordAdapter;
    // 其他记录
    public GameRecordAdapter otherRecordAdapter;
    // 各标签的页码
    private int curPage = 1, otherPage = 1, recordPage = 1, depositPage = 1, tzPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_record;
    }

    @Override
    public void initViews() {
        presenter = new GameRecordPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        StatusBarUtils.addStatusBarPaddingAndHeight(this, findViewById(R.id.cl_title));

        refreshLayout = findViewById(R.id.smtRefresh);

        tabLayout = findViewById(R.id.commTab);
        typeRadioGroup = findViewById(R.id.rg);
        viewPager = findViewById(R.id.viewPager);

        ArrayList<View> pages = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(this);
        // 游戏记录
        RecyclerView mRecyclerView = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(recordAdapter = new GameRecordAdapter(0));
        recordAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        // 当前注单
        RecyclerView curRecyclerView = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
        curRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        curRecyclerView.setAdapter(curRecordAdapter = new GameRecordAdapter(1));
        curRecordAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        // 充提记录
        depositList = (SlideRecyclerView) inflater.inflate(R.layout.layout_recycler_view_deposit, null);
        depositList.setCanScroll(false);
        depositList.setLayoutManager(new LinearLayoutManager(this));
        depositList.setAdapter(depositAdapter = new GameRecordAdapter(2));
        depositAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        depositAdapter.setOnItemLongClickListener(this::onItemLongClick);
        depositAdapter.setOnItemChildClickListener(this::onItemChildClick);
        // 投注记录
        RecyclerView tzRecyclerView = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
        tzRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tzRecyclerView.setAdapter(tzRecordAdapter = new GameRecordAdapter(3));
        tzRecordAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        // 其他记录
        RecyclerView otherRecyclerView = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
        otherRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        otherRecyclerView.setAdapter(otherRecordAdapter = new GameRecordAdapter(4));
        otherRecordAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));

        // The add order must match the title array below and the tab indices in loadCurrentTab.
        pages.add(mRecyclerView);
        pages.add(curRecyclerView);
        pages.add(depositList);
        pages.add(tzRecyclerView);
        pages.add(otherRecyclerView);

        tabLayout.setup(viewPager, new String[]{getString(R.string.game_record), getString(R.string.game_cur_record), getString(R.string.deposit_record), getString(R.string.tz_record), getString(R.string.game_other)}, pages);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        // 加载页面
        int page = getIntent().getIntExtra("page", 0);
        // The score/coin filter only applies to the "other" tab, index 4.
        typeRadioGroup.setVisibility(page == 4 ? View.VISIBLE : View.GONE);
        // Only tabs 1 to 4 are selected here. 0 is already the default, and any other value is
        // ignored.
        if (page > 0 && page <= 4) {
            tabLayout.setCurrentTab(page);
        }
        // Listeners are attached after the initial tab is set, so that selection does not reach
        // onTabSelect. The first load comes from onResume.
        typeRadioGroup.setOnCheckedChangeListener(this);
        tabLayout.setOnTabSelectListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private TeamOutDialog deleteDialog;

    private TeamOutDialog getDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new TeamOutDialog(this, this::onDeleteConfirmed);
        }
        return deleteDialog;
    }

    /**
     * Only reached from the dialog built in getDeleteDialog, so deleteDialog is non-null here. The
     * type argument is not used.
     */
    private void onDeleteConfirmed(int type, String id) {
        presenter.delGameRecord(id);
        deleteDialog.dismiss();
    }

    /**
     * 长按切换侧滑删除
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips sliding to the opposite of its current state. click=false makes
        // setSlideDeleteEnabled show a toast with the new state.
        setSlideDeleteEnabled(false, !depositList.getCanScroll());
        return false;
    }

    /**
     * 侧滑点击删除
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GameRecordBean bean = depositAdapter.getItem(position);
        // Guests cannot delete. Only a tap on the tv_del child opens the confirm dialog.
        if (!AppUtils.isFastClick() && bean != null) {
            if (view.getId() == R.id.tv_del) {
                getDeleteDialog().showWithText(4, bean.id);
            }
        }
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * reset=true asks for page 1 of the current tab. false asks for that tab's stored page, which
     * the show* callbacks advance after each full page. Tab 4 also sends the filter: 1 when
     * rb_score is checked, otherwise 2.
     */
    private void loadCurrentTab(boolean reset) {
        int tab = tabLayout.getCurrentTabX();
        if (reset) {
            if (tab == 0) {
                presenter.loadGameRecords(1);
            } else if (tab == 1) {
                presenter.loadCurRecords(1);
            } else if (tab == 2) {
                presenter.loadDepositRecords(1);
            } else if (tab == 3) {
                presenter.loadTzRecords(1);
            } else if (tab == 4) {
                presenter.loadOtherRecords(1, typeRadioGroup.getCheckedRadioButtonId() == R.id.rb_score ? 1 : 2);
            }
        } else {
            if (tab == 0) {
                presenter.loadGameRecords(recordPage);
            } else if (tab == 1) {
                presenter.loadCurRecords(curPage);
            } else if (tab == 2) {
                presenter.loadDepositRecords(depositPage);
            } else if (tab == 3) {
                presenter.loadTzRecords(tzPage);
            } else if (tab == 4) {
                presenter.loadOtherRecords(otherPage, typeRadioGroup.getCheckedRadioButtonId() == R.id.rb_score ? 1 : 2);
            }
        }
    }

    /**
     * slide=true locks ViewPager paging so horizontal swipes reach the deposit rows. false
     * restores paging. click=true suppresses the toast.
     */
    private void setSlideDeleteEnabled(boolean click, boolean slide) {
        if (slide) {
            viewPager.setCanScroll(false);
            depositList.setCanScroll(true);
            if (!click) {
                showToast("侧滑删除已开启");
            }
        } else {
            viewPager.setCanScroll(true);
            depositList.setCanScroll(false);
            if (!click) {
                showToast("侧滑删除已关闭");
            }
        }
    }

    @Override
    public void showGameRecords(int page, List<GameRecordBean> list) {
        // A page counts as full at 10 items, the page size the presenter requests, and only then
        // does the counter move on. Example: page 3 returning 10 items leaves recordPage at 4;
        // returning 7 items leaves it at 3. The other show* methods follow the same rule.
        recordPage = page;
        boolean success = list != null && list.size() >= 10;
        recordAdapter.notifyDataChanged(recordPage == 1, list);
        // A reply can arrive after the user switched tabs. Only the visible tab's reply closes the
        // load-more state.
        if (tabLayout.getCurrentTabX() == 0) {
            refreshLayout.finishLoadMore(success);
        }
        if (success) {
            recordPage += 1;
        }
    }

    @Override
    public void showCurRecords(int page, List<GameRecordBean> list) {
        curPage = page;
        boolean success = list != null && list.size() >= 10;
        curRecordAdapter.notifyDataChanged(curPage == 1, list);
        if (tabLayout.getCurrentTabX() == 1) {
            refreshLayout.finishLoadMore(success);
        }
        if (success) {
            curPage += 1;
        }
    }

    @Override
    public void showTzRecords(int page, List<GameRecordBean> list) {
        tzPage = page;
        boolean success = list != null && list.size() >= 10;
        tzRecordAdapter.notifyDataChanged(tzPage == 1, list);
        if (tabLayout.getCurrentTabX() == 3) {
            refreshLayout.finishLoadMore(success);
        }
        if (success) {
            tzPage += 1;
        }
    }

    @Override
    public void showDepositRecords(int page, List<GameRecordBean> list) {
        depositPage = page;
        boolean success = list != null && list.size() >= 10;
        depositAdapter.notifyDataChanged(depositPage == 1, list);
        if (tabLayout.getCurrentTabX() == 2) {
            refreshLayout.finishLoadMore(success);
        }
        if (success) {
            depositPage += 1;
        }
    }

    @Override
    public void showOtherRecords(int page, int type, List<GameRecordBean> list) {
        // 回调的参数和切换的按钮要一致
        if (typeRadioGroup.getCheckedRadioButtonId() == R.id.rb_score && type == 1
                || typeRadioGroup.getCheckedRadioButtonId() == R.id.rb_coin && type == 2
        ) {
            // otherPage is shared by both filters. A filter change reloads from page 1 through
            // onCheckedChanged.
            otherPage = page;
            boolean success = list != null && list.size() >= 10;
            otherRecordAdapter.notifyOtherDataChanged(type, otherPage == 1, list);
            if (tabLayout.getCurrentTabX() == 4) {
                refreshLayout.finishLoadMore(success);
            }
            if (success) {
                otherPage += 1;
            }
        }
    }

    @Override
    public void removeRecord(String id) {
        // Deletion is only offered on the deposit tab, so only its adapter drops the row.
        depositAdapter.removeItem(id);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadCurrentTab(true);
        this.refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadCurrentTab(false);
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onTabSelect(int position) {
        // Leaving the deposit tab while sliding is on turns it off without a toast, so paging
        // works again on the other tabs.
        if (position != 2 && !viewPager.canScroll()) {
            setSlideDeleteEnabled(true, false);
        }
        typeRadioGroup.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
        // Every tab switch reloads the new tab from page 1.
        loadCurrentTab(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is created lazily and may never have been built.
        if (deleteDialog != null) {
            deleteDialog.onDestroy();
            deleteDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current tab from page 1 each time the screen comes to the foreground,
        // including the first time it is shown.
        loadCurrentTab(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // A filter change restarts the other list from page 1.
        loadCurrentTab(true);
    }
}
