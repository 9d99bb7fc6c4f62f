/*
 * Builds the competition screen: a header with season, score and level data above two pages, a
 * ranking pager with four lists and a reward pager with three lists, each list backed by its own
 * adapter. Selecting a tab, or the fragment becoming visible, asks the presenter for data using
 * that tab's type string. The presenter answers through onCompetitionLoaded or onRewardLoaded,
 * which send the list to the adapter matching that type. The app-bar scroll offset is forwarded to
 * CCNestFragment, and an EventBus subscription reloads the avatars in the ranking headers. The
 * callbacks use views and adapters created in bindViews, so bindViews must have run before any
 * data arrives.
 */
package com.selrivel.mwbox.ui.competition.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseNestFragment;
import com.selrivel.mwbox.bean.base.TitleBean;
import com.selrivel.mwbox.bean.competition.CompetitionBaseBean;
import com.selrivel.mwbox.bean.competition.CompetitionInfoBean;
import com.selrivel.mwbox.bean.competition.CompetitionRankBean;
import com.selrivel.mwbox.bean.competition.CompetitionRewardBean;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.ui.challenge.base.CCNestFragment;
import com.selrivel.mwbox.utils.AppUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.MyViewPager;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLayout;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLineLayout;

import app.user.CodeMessage;
import app.util2.ImageLoader;
import app.util2.PreferenceUtils;
import app.util2.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import dialog.LevelUpDialog;
import dialog.ScoreTipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompetitionFragment extends BaseNestFragment<CompetitionPresenter> implements CompetitionContract.CompetitionView, View.OnClickListener {

    /**
     * Shared instance handed out by getInstance; each bindViews call reassigns the view and
     * adapter fields below on it.
     */
    public static CompetitionFragment instance;

    public RefreshView seasonDateText;
    public RefreshView quarterScoreText;
    public RefreshView quarterTimeText;

    public AppCompatImageView levelIcon;
    public RefreshView levelText;

    public RefreshView weekScoreText;
    public RefreshView monthScoreText;

    public SlidingPageBeanLineLayout mainTab;
    public SlidingPageBeanLayout rankTab;
    public SlidingPageBeanLayout rewardTab;

    public CompetitionRankAdapter weekAdapter;
    public CircleImageView weekHeadImage;
    public RefreshView weekHeaderRank;
    public CompetitionRankAdapter monthAdapter;
    public CircleImageView monthHeadImage;
    public RefreshView monthHeaderRank;
    public CompetitionRankAdapter quarterAdapter;
    public CircleImageView quarterHeadImage;
    public RefreshView quarterHeaderRank;
    public CompetitionRankAdapter lastAdapter;
    public CircleImageView lastHeadImage;
    public RefreshView lastHeaderRank;

    public CompetitionRewardAdapter rewardAdapter;
    public View rewardFooter;
    public RefreshView mcTipText;
    public RefreshView fzTipText;
    public RefreshView coinTipText;
    public CompetitionRewardAdapter weekRewardAdapter;
    public CompetitionRewardAdapter monthRewardAdapter;

    /**
     * Last app-bar scroll distance in pixels, always stored as a non-negative value.
     */
    public int appBarOffset;

    public LevelUpDialog levelDialog;

    /**
     * Lazily creates the shared fragment; the second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static CompetitionFragment getInstance() {
        if (instance == null) {
            synchronized (CompetitionFragment.class) {
                if (instance == null) {
                    instance = new CompetitionFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_competition;
    }

    @Override
    public void initViews() {
        // The presenter exists only from this point on; onVisible returns early while it is still
        // null.
        presenter = new CompetitionPresenter();
        presenter.attachView(this);
    }

    @Override
    public void bindViews(View view) {
        StatusBarUtils.addStatusBarPaddingAndHeight(activity, view.findViewById(R.id.nest_title));

        AppCompatImageView topImage = view.findViewById(R.id.title_iv_top);
        AppCompatImageView dataImage = view.findViewById(R.id.title_iv_data);
        // Both header images are sized from the screen width so they keep a fixed aspect ratio;
        // for a 1080 px wide screen the top image becomes (int) 987.84 = 987 px tall.
        int titleLayoutWidth = AppUtils.getScreenWidth(activity);
        ViewGroup.LayoutParams params = topImage.getLayoutParams();
        params.height = (int) (0.91467 * titleLayoutWidth);
        topImage.setLayoutParams(params);

        // Same approach for the data image: 1080 * 0.3779762 = 408.21, truncated to 408 px.
        params = dataImage.getLayoutParams();
        // 计算实际大小
        params.height = (int) (titleLayoutWidth * 0.3779762);
        dataImage.setLayoutParams(params);

        seasonDateText = view.findViewById(R.id.title_end_date);
        quarterScoreText = view.findViewById(R.id.title_score);
        levelText = view.findViewById(R.id.title_level);
        levelIcon = view.findViewById(R.id.title_iv_level);
        weekScoreText = view.findViewById(R.id.title_week);
        monthScoreText = view.findViewById(R.id.title_month);
        quarterTimeText = view.findViewById(R.id.title_date);

        mainTab = view.findViewById(R.id.commTab);
        LayoutInflater inflater = LayoutInflater.from(activity);
        ArrayList<View> views = new ArrayList<>();
        List<TitleBean> titleBeans = new ArrayList<>();
        // The pages and titles are paired by list position, so the order of the adds matters:
        // position 0 is the ranking page and position 1 the reward page, which onMainTabSelected
        // relies on.
        views.add(createRankView(inflater));
        views.add(createRewardView(inflater));
        titleBeans.add(new TitleBean(String.valueOf(1),getString(R.string.competition_rank_lv)));
        titleBeans.add(new TitleBean(String.valueOf(2),getString(R.string.competition_rank_reward)));

        mainTab.setViewPager(view.findViewById(R.id.view_pager), titleBeans, views);
        mainTab.setOnTabSelectListener(this::onMainTabSelected);

        ImageLoader.loadResource(topImage, R.mipmap.cp_top_bg);
        ImageLoader.loadResource(dataImage, R.mipmap.cp_data_bg);

        // Only the score-tip view is registered, and onClick checks for its id.
        view.findViewById(R.id.title_score_tip).setOnClickListener(this);
        // 头部滚动回调

        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        // AppBarLayout reports a collapsing header as a negative offset, so -120 is stored as 120
        // before it is forwarded to CCNestFragment.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // 获取滑动距离
                appBarOffset = offset < 0 ? -offset : offset;
                // 更新滑动距离
                CCNestFragment.getInstance().onScrollOffset(appBarOffset);
            }
        });
    }

    /**
     * Inflates the ranking page. The four lists are added to views in the order weekAdapter,
     * monthAdapter, quarterAdapter, lastAdapter, which must match the order of titleBeans. Each
     * tab id ("3", "2", "1", "4") is the same value passed as the adapter index, and
     * onCompetitionLoaded uses that value to pick a list.
     */
    private View createRankView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.item_competition_rank_layout, null);
        rankTab = v.findViewById(R.id.commTab_rank);

        ArrayList<View> views = new ArrayList<>();
        List<TitleBean> titleBeans = new ArrayList<>();
        // Title i is shown for views.get(i), so these ids must stay in the same order as the
        // createRankList calls below.
        titleBeans.add(new TitleBean(String.valueOf(3),getString(R.string.competition_rank_week)));
        titleBeans.add(new TitleBean(String.valueOf(2),getString(R.string.competition_rank_month)));
        titleBeans.add(new TitleBean(String.valueOf(1),getString(R.string.competition_rank)));
        titleBeans.add(new TitleBean(String.valueOf(4),getString(R.string.competition_last)));

        // Each list gets a header holding the user's avatar and their own rank (aclIndex). Because
        // the header occupies adapter position 0, the first ranked row sits at position 1, and
        // CompetitionRankAdapter numbers rows from that position.
        weekAdapter = createRankList(LayoutInflater.from(activity), views, 3);
        View header1 = inflater.inflate(R.layout.item_competition_rank_header, null);
        weekHeadImage = header1.findViewById(R.id.header_head);
        weekHeaderRank = header1.findViewById(R.id.header_rank);
        ((RefreshView)header1.findViewById(R.id.header_name)).setSafeText(getString(R.string.competition_rank_week1));
        weekAdapter.addHeaderView(header1);

        monthAdapter = createRankList(LayoutInflater.from(activity), views, 2);
        View header2 = inflater.inflate(R.layout.item_competition_rank_header, null);
        monthHeadImage = header2.findViewById(R.id.header_head);
        monthHeaderRank = header2.findViewById(R.id.header_rank);
        ((RefreshView)header2.findViewById(R.id.header_name)).setSafeText(getString(R.string.competition_rank_month1));
        monthAdapter.addHeaderView(header2);

        quarterAdapter = createRankList(LayoutInflater.from(activity), views, 1);
        View header3 = inflater.inflate(R.layout.item_competition_rank_header, null);
        quarterHeadImage = header3.findViewById(R.id.header_head);
        quarterHeaderRank = header3.findViewById(R.id.header_rank);
        ((RefreshView)header3.findViewById(R.id.header_name)).setSafeText(getString(R.string.competition_rank1));
        quarterAdapter.addHeaderView(header3);

        lastAdapter = createRankList(LayoutInflater.from(activity), views, 4);
        View header4 = inflater.inflate(R.layout.item_competition_rank_header, null);
        lastHeadImage = header4.findViewById(R.id.header_head);
        lastHeaderRank = header4.findViewById(R.id.header_rank);
        ((RefreshView)header4.findViewById(R.id.header_name)).setSafeText(getString(R.string.competition_last1));
        lastAdapter.addHeaderView(header4);


        weekAdapter.setOnItemClickListener(this::onRankItemClick);
        monthAdapter.setOnItemClickListener(this::onRankItemClick);
        quarterAdapter.setOnItemClickListener(this::onRankItemClick);
        lastAdapter.setOnItemClickListener(this::onRankItemClick);

        // Called only after all four head images have been assigned, since it loads into each of
        // them.
        refreshUserHeads();

        // Attached only after views has been filled with all four lists.
        rankTab.setViewPager(v.findViewById(R.id.view_pager_rank), titleBeans, views);
        rankTab.setOnTabSelectListener(this::onRankTabSelected);
        return v;
    }

    /**
     * Inflates the reward page with three lists, reward (type 1), month (type 2) and week (type
     * 3). These ids match the branches in onRewardLoaded.
     */
    private View createRewardView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.item_competition_reward_layout, null);
        rewardTab = v.findViewById(R.id.commTab_reward);

        ArrayList<View> views = new ArrayList<>();
        List<TitleBean> titleBeans = new ArrayList<>();
        titleBeans.add(new TitleBean(String.valueOf(1),getString(R.string.competition_reward)));
        titleBeans.add(new TitleBean(String.valueOf(2),getString(R.string.competition_reward_month)));
        titleBeans.add(new TitleBean(String.valueOf(3),getString(R.string.competition_reward_week)));

        // Creating the type 1 list first also assigns rewardFooter and the three tip views that
        // showLadderInfo and onRewardLoaded use.
        rewardAdapter = createRewardList(LayoutInflater.from(activity), views, 1);
        monthRewardAdapter = createRewardList(LayoutInflater.from(activity), views, 2);
        weekRewardAdapter = createRewardList(LayoutInflater.from(activity), views, 3);

        MyViewPager viewPager = v.findViewById(R.id.view_pager_reward);
        rewardTab.setViewPager(viewPager, titleBeans, views);
        rewardTab.setOnTabSelectListener(this::onRewardTabSelected);
        return v;
    }

    /**
     * Builds one reward list and appends it to views. Every list gets a rule footer whose text
     * depends on type. Type 1 also gets rewardFooter, added before the rule footer so it sits
     * above it, and hidden until onRewardLoaded finds a non-empty xzTip. A type outside 1 to 3
     * leaves the rule text unset.
     */
    private CompetitionRewardAdapter createRewardList(LayoutInflater inflater, ArrayList<View> views, int type) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.item_competition_rv, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        CompetitionRewardAdapter rewardAdapter = new CompetitionRewardAdapter(type);
        recyclerView.setAdapter(rewardAdapter);
        // footer
        View footer = inflater.inflate(R.layout.item_competition_reward_footer2, null);
        RefreshView ruleText = footer.findViewById(R.id.header_reward_rule);
        // Only the type 1 list assigns rewardFooter and mcTipText, fzTipText and coinTipText;
        // another type 1 call would replace them.
        if (type == 1) {
            rewardFooter = inflater.inflate(R.layout.item_competition_reward_footer, null);
            mcTipText = rewardFooter.findViewById(R.id.header_reward_mc);
            fzTipText = rewardFooter.findViewById(R.id.header_reward_fz);
            coinTipText = rewardFooter.findViewById(R.id.header_reward_coin);
            rewardAdapter.addFooterView(rewardFooter);
            rewardFooter.setVisibility(View.GONE);
            ruleText.setSafeText(getString(R.string.competition_rule));
        } else if (type == 2) {
            ruleText.setSafeText(getString(R.string.competition_rule_month));
        } else if (type == 3) {
            ruleText.setSafeText(getString(R.string.competition_rule_week));
        }
        rewardAdapter.addFooterView(footer);
        // set empty view
        rewardAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        views.add(recyclerView);
        return rewardAdapter;
    }

    /**
     * Builds one ranking list and appends its RecyclerView to views. The index becomes the
     * adapter's type, which selects the main score column, and an empty-state view is shown while
     * the list has no data.
     */
    private CompetitionRankAdapter createRankList(LayoutInflater inflater, ArrayList<View> views, int index) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.item_competition_rv, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        CompetitionRankAdapter weekAdapter = new CompetitionRankAdapter(index);
        recyclerView.setAdapter(weekAdapter);
        // set empty view
        weekAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        views.add(recyclerView);
        return weekAdapter;
    }

    /**
     * Unregistering first lets initData run more than once; registering a subscriber that is
     * already registered makes EventBus throw.
     */
    @Override
    public void initData() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Reloads the data for whichever main page is showing each time the fragment becomes visible.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (presenter == null)
            return;
        // Once the presenter exists this assumes bindViews has already created mainTab.
        int currentIndex = mainTab.getCurrentTabX();
        onMainTabSelected(currentIndex);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    /**
     * Reads the type of the currently selected ranking tab at the moment this runs.
     */
    private void loadCompetition() {
        presenter.getCompetition(rankTab.getCurrentType());
    }

    /**
     * The header fields are refreshed from every ranking response whatever its type. Only the list
     * and header rank matching type are updated. A type outside "1" to "4" updates the header
     * alone.
     */
    @Override
    public void onCompetitionLoaded(String type, CompetitionBaseBean baseBean) {
        // Runs before the null check below because showLadderInfo handles a null ladderInfo
        // itself, clearing the reward tip.
        showLadderInfo(baseBean.ladderInfo);
        if (baseBean.ladderInfo != null) {
            seasonDateText.setSafeText(String.format(getString(R.string.competition_date), baseBean.ladderInfo.season, baseBean.ladderInfo.mEndTime));
            quarterScoreText.setSafeText(baseBean.ladderInfo.quarterScore);
            quarterTimeText.setSafeText(baseBean.ladderInfo.quarterTime);

            weekScoreText.setSafeText(baseBean.ladderInfo.weekScore);
            monthScoreText.setSafeText(baseBean.ladderInfo.monthScore);

            ImageLoader.load(levelIcon, baseBean.ladderInfo.mLvIcon);
            levelText.setSafeText(baseBean.ladderInfo.mLv);
            if (!TextUtils.isEmpty(baseBean.ladderInfo.mLv)) {
                // 等级升级提示
                int lvCache = PreferenceUtils.getIntWithDefault("user_lv_competition", 0);
                // The highest grade seen is cached in preferences, starting from 0. If 3 is cached
                // and 4 arrives, 4 is stored and the dialog opens. A later response with grade 4
                // does not open it again.
                if(baseBean.ladderInfo.grade > lvCache){
                    PreferenceUtils.putInt("user_lv_competition", baseBean.ladderInfo.grade);
                    // Skips showLevel if the dialog is already open.
                    if (!getLevelDialog().isShowing()) {
                        getLevelDialog().showLevel(baseBean.ladderInfo.mLv);
                    }
                }
            }
        }
        // Type strings match the tab ids set in createRankView: "1" quarterAdapter, "2"
        // monthAdapter, "3" weekAdapter, "4" lastAdapter.
        if (TextUtils.equals("1", type)) {
            quarterAdapter.notifyDataChanged(true, baseBean.rankList);
            quarterHeaderRank.setSafeText(baseBean.aclIndex);
        } else if (TextUtils.equals("2", type)) {
            monthAdapter.notifyDataChanged(true, baseBean.rankList);
            monthHeaderRank.setSafeText(baseBean.aclIndex);
        } else if (TextUtils.equals("3", type)) {
            weekAdapter.notifyDataChanged(true, baseBean.rankList);
            weekHeaderRank.setSafeText(baseBean.aclIndex);
        }else if (TextUtils.equals("4", type)) {
            lastAdapter.notifyDataChanged(true, baseBean.rankList);
            lastHeaderRank.setSafeText(baseBean.aclIndex);
        }
    }

    /**
     * The presence of rewordInfo decides whether a tip is shown, but the texts used are mXzTip and
     * the three footer tips. Clearing xzTip hides both the per-row tip and rewardFooter, but only
     * when the reward list is next loaded or rebound, because nothing here refreshes the adapter.
     */
    private void showLadderInfo(CompetitionInfoBean ladderInfo) {
        if (ladderInfo == null || TextUtils.isEmpty(ladderInfo.rewordInfo)) {
            rewardAdapter.xzTip = "";
            return;
        }
        rewardAdapter.xzTip = ladderInfo.mXzTip;
        // 需要展示tip
        mcTipText.setSafeText(ladderInfo.mMcTip);
        fzTipText.setSafeText(ladderInfo.mFzTip);
        coinTipText.setSafeText(ladderInfo.mCoinTip);
    }

    /**
     * Guarded on weekHeadImage because the EventBus event can arrive before the header views
     * exist. Loads the stored avatar into all four ranking headers, with user_head as the
     * placeholder and the error image.
     */
    private void refreshUserHeads() {
        if (weekHeadImage != null) {
            String userPic = PreferenceUtils.getString("user_key_userpic");
            ImageLoader.loadAvatar(weekHeadImage, userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadAvatar(monthHeadImage, userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadAvatar(quarterHeadImage, userPic, R.mipmap.user_head, R.mipmap.user_head);
            ImageLoader.loadAvatar(lastHeadImage, userPic, R.mipmap.user_head, R.mipmap.user_head);
        }
    }

    /**
     * Routes by the reward tab ids set in createRewardView. For type 1, the footer's visibility
     * comes from xzTip as set by the most recent ranking response.
     */
    @Override
    public void onRewardLoaded(String type, List<CompetitionRewardBean> rewards) {
        if (TextUtils.equals("1", type)) {
            rewardFooter.setVisibility(TextUtils.isEmpty(rewardAdapter.xzTip) ? View.GONE : View.VISIBLE);
            rewardAdapter.notifyDataChanged(true, rewards);
        } else if(TextUtils.equals("2", type)) {
            monthRewardAdapter.notifyDataChanged(true, rewards);
        } else if(TextUtils.equals("3", type)) {
            weekRewardAdapter.notifyDataChanged(true, rewards);
        }
    }

    /**
     * 升级提示对话框
     */
    public synchronized LevelUpDialog getLevelDialog() {
        // Created once with the current activity and then reused, so the isShowing check in
        // onCompetitionLoaded looks at the same dialog that showLevel opens.
        if (levelDialog == null) {
            levelDialog = new LevelUpDialog(activity);
        }
        return levelDialog;
    }

    /**
     * Position 0 is the ranking page, and it reloads its current tab. Any other position reloads
     * the current reward tab.
     */
    public void onMainTabSelected(int position) {
        if (position == 0) {
            onRankTabSelected(rankTab.getCurrentTabX());
        } else {
            onRewardTabSelected(rewardTab.getCurrentTabX());
        }
    }

    /**
     * Ignores a missing item, repeated fast clicks, rows without a userId and the current user's
     * own row. Any other row opens the report dialog for that user.
     */
    public void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        CompetitionRankBean rankBean = (CompetitionRankBean) adapter.getItem(position);
        if (rankBean == null) {
            return;
        }
        if (AppUtils.isFastClick())
            return;
        if (TextUtils.isEmpty(rankBean.userId) || TextUtils.equals(rankBean.userId, App.getAppConfig().userId))
            return;
        // 显示举报弹窗
        new ReportDialog(activity).showReport(rankBean.userId, rankBean.nickName, rankBean.userPic);
    }

    /**
     * The position argument is unused. The load is posted 150 ms later and reads the tab type when
     * it runs, so switching tabs quickly posts one load per switch.
     */
    public void onRankTabSelected(int position) {
        rankTab.postDelayed(this::loadCompetition, 150L);
    }

    /**
     * Unlike the ranking tabs, the request goes out at once with the type read right now.
     */
    public void onRewardTabSelected(int position) {
        presenter.getCompetitionReward(rewardTab.getCurrentType());
    }

    @Override
    public void onClick(View v) {
        // The only clickable view registered with this listener.
        if (v.getId() == R.id.title_score_tip) {
            if(AppUtils.isFastClick())
                return;
            // 积分说明
            new ScoreTipDialog(activity).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in initData, so events stop reaching a fragment whose views are
        // gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it can touch the views directly. Only code 2 triggers an
     * avatar reload, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadNameEvent(CodeMessage message) {
        if (message.code == 2) {
            refreshUserHeads();
        }
    }
}
