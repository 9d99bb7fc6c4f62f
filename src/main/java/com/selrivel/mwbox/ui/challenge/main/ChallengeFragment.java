/*
 * Shows the challenge page: a banner, a header with weekly rank, score and reward, and the
 * challenge list drawn by ChallengeAdapter. Each onVisible and each pull-to-refresh asks the
 * presenter for challenge info and banners, and the presenter answers through showChallengeInfo
 * and showBanners. showChallengeInfo stores the card count and charge fields, which the click
 * handlers later read when deciding between the card purchase dialog and
 * presenter.requestGameScore. Vertical scroll positions are passed to CCNestFragment so that it
 * can hide or show its top bar.
 */
package com.selrivel.mwbox.ui.challenge.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseNestFragment;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.ChallengeBaseBean;
import com.selrivel.mwbox.bean.game.ChallengeBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.dialog.challenge.main.ChallengeDialog;
import com.selrivel.mwbox.dialog.challenge.rank.RankDialog;
import com.selrivel.mwbox.ui.challenge.base.CCNestFragment;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.banner.Banner;
import com.selrivel.mwbox.widget.banner.BannerFlingAdapter;

import java.util.List;

import app.ui.challenge.ChallengeCardDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.util2.DecimalMath;
import app.util2.DeepLinkRouter;
import app.util2.ImageLoader;
import app.util2.StatusBarUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ChallengeFragment extends BaseNestFragment<ChallengePresenter> implements ChallengeContract.ChallengeView,
        View.OnClickListener, OnRefreshListener, BannerFlingAdapter.OnShowPicListener, BannerFlingAdapter.OnClickBannerListener {

    public static ChallengeFragment instance;

    /**
     * Lazily creates one shared instance. CCNestFragment places the same object in its pager and
     * calls its onVisible and onInvisible.
     */
    public static ChallengeFragment getInstance() {
        if (instance == null) {
            synchronized (ChallengeFragment.class) {
                if (instance == null) {
                    instance = new ChallengeFragment();
                }
            }
        }
        return instance;
    }

    public FixRefreshLayout refreshLayout;
    public Banner banner;
    public BannerFlingAdapter bannerAdapter;
    public RefreshView tipView, cardView, rankText, numText, rewardText;
    public ChallengeAdapter adapter;
    public View headerView;
    /**
     * cardAmount, chargeId and cardNum stay null until the first showChallengeInfo. The click
     * handlers treat empty values as missing card or charge info.
     */
    private String cardAmount;
    private String chargeId;
    private String cardNum;
    public int scrollY;

    @Override
    public void initViews() {
        // The presenter exists only from here on. onVisible and onInvisible return early while it
        // is still null.
        presenter = new ChallengePresenter();
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_challenge_main;
    }

    @Override
    public void showDeviceDialog(DeviceLitBean deviceBean, ChallengeBean item) {
        new ChallengeDialog(activity).showChallenge(deviceBean, item);
    }

    @Override
    public void bindViews(View view) {
        StatusBarUtils.addStatusBarPaddingAndHeight(activity, view.findViewById(R.id.nest_title));
        refreshLayout = view.findViewById(R.id.smtRefresh);
        banner = view.findViewById(R.id.banner);
        banner.setIndicatorVisibility(View.INVISIBLE);
        banner.setIndicatorEndBottomMargin(1.08f, 0, 0);
        banner.setPlayerEnabled(false);
        bannerAdapter = new BannerFlingAdapter(this);
        banner.setAdapter(bannerAdapter);
        LinearLayout llMain = view.findViewById(R.id.ll_content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llMain.getLayoutParams();
        // The content starts at a margin proportional to screen width. A 1080 px wide screen gives
        // (int) (1080 × 0.789) = 852 px.
        params.topMargin = (int) (AppUtils.getScreenWidth(activity) * 0.78900003f);
        llMain.setLayoutParams(params);
        tipView = view.findViewById(R.id.tv_tip_content);
        tipView.setVisibility(View.GONE);
        cardView = view.findViewById(R.id.tv_card);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ChallengeAdapter();
        // The adapter keeps this RecyclerView so that stopAllSwitchers can look up the laid-out
        // holders.
        adapter.setRecyclerView(rv);
        rv.setAdapter(adapter);
        headerView = LayoutInflater.from(activity).inflate(R.layout.item_challenge_header, null);
        rankText = headerView.findViewById(R.id.header_rank);
        numText = headerView.findViewById(R.id.header_num);
        rewardText = headerView.findViewById(R.id.header_reward);
        headerView.findViewById(R.id.header_view_ranking).setOnClickListener(this);
        adapter.addHeaderView(headerView);
        // The header stays invisible, while keeping its space, until showChallengeInfo has filled
        // its texts.
        headerView.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.ll_coin).setOnClickListener(this);
        bannerAdapter.setOnShowPicBannerListener(this);
        bannerAdapter.setOnClickBannerListener(this);
        NestedScrollView scrollView = view.findViewById(R.id.nested_scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only a real change in Y is forwarded, and the absolute scroll position is sent
                // in both directions.
                if (scrollY > oldScrollY) {
                    ChallengeFragment.this.scrollY = scrollY;
                    CCNestFragment.getInstance().onScrollOffset(ChallengeFragment.this.scrollY);
                }
                if (scrollY < oldScrollY) {
                    ChallengeFragment.this.scrollY = scrollY;
                    CCNestFragment.getInstance().onScrollOffset(ChallengeFragment.this.scrollY);
                }
            }
        });
    }

    @Override
    public void showChallengeInfo(ChallengeBaseBean bean) {
        cardAmount = bean.cardAmount;
        chargeId = bean.chargeId;
        cardNum = bean.cardNum;
        cardView.setSafeText(cardNum);
        numText.setSafeText(bean.dareScore);
        rewardText.setSafeText(bean.rewardCoin);
        headerView.setVisibility(View.VISIBLE);
        // A non-empty userRankLevel makes tipView visible, and onCoinItemClick ignores every row
        // tap while it is visible.
        if (TextUtils.isEmpty(bean.userRankLevel)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setSafeText(bean.userRankLevel);
        }
        // Without a rankNum the header shows a placeholder string rather than a formatted rank.
        if (TextUtils.isEmpty(bean.rankNum)) {
            rankText.setSafeText(getString(R.string.tz_no_empty));
        } else {
            rankText.setSafeText(String.format(
                    getString(R.string.tz_week_rank), bean.rankNum));
        }
        adapter.notifyDataChanged(true, bean.dareList);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemChildClickListener(ChallengeFragment.this::onCoinItemClick);
    }

    /**
     * position is a data index. notifyItemChanged needs the adapter index, which includes headers,
     * so with one header item 0 is redrawn at index 1. A tier tap redraws the row only when the
     * selection actually changes.
     */
    private void onCoinItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ChallengeBean item = adapter.getItem(position);
        if (item == null || tipView.getVisibility() == View.VISIBLE) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_coin1) {
            if (item.mItemIndex != 0) {
                item.mItemIndex = 0;
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        } else if (id == R.id.ll_coin2) {
            if (item.mItemIndex != 1) {
                item.mItemIndex = 1;
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        } else if (id == R.id.ll_coin3) {
            if (item.mItemIndex != 2) {
                item.mItemIndex = 2;
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        } else if (id == R.id.tv_now) {
            // Before starting a challenge, the checks run in this order: login, a non-zero score
            // with a dareTime, a non-empty coin list, and then the card check. The first check
            // that fails stops the tap.
            if (AppUtils.isFastClick()) return;
            if (ensureLoggedIn()) {
                String score = item.getScore();
                if (TextUtils.isEmpty(score) || TextUtils.equals("0", score) ||
                        TextUtils.isEmpty(item.dareTime)) {
                    showToast(getString(R.string.tz_tip6));
                    return;
                }
                if (item.getDareCoinList() == null ||
                        item.getDareCoinList().size() == 0) {
                    showToast(getString(R.string.tz_tip7));
                    return;
                }
                String dareCard = item.getDareCard();
                // 挑战卡不足或数量未知时，有充值信息则先弹出购卡
                if ((TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(dareCard)
                        || DecimalMath.isGreater(dareCard, cardNum))
                        && !TextUtils.isEmpty(cardAmount) && !TextUtils.isEmpty(chargeId)) {
                    new ChallengeCardDialog(activity).showCard(cardAmount, chargeId);
                    return;
                }
                //去挑战
                presenter.requestGameScore(item);
            }
        }
    }

    @Override
    public void showBanners(List<BannerBean> banners) {
        // An empty or null list only stops auto-play and leaves the previous items in place.
        if (banners == null || banners.size() == 0) {
            banner.stopAutoPlay();
        } else {
            bannerAdapter.setItems(banners);
            // Swiping and cycling are enabled only when there is more than one banner.
            banner.setPlayerEnabled(banners.size() > 1);
            banner.startAutoPlay();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (presenter == null) {
            return;
        }
        presenter.getChallengeInfo();
        presenter.loadBanners();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (presenter == null) {
            return;
        }
        // Stops the rank switchers of visible rows so they do not keep cycling while the page is
        // hidden.
        adapter.stopAllSwitchers();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Issues the same two requests as onVisible, then calls finishRefresh right away without
        // waiting for their results.
        presenter.getChallengeInfo();
        presenter.loadBanners();
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opening either dialog requires a login and ignores rapid repeat taps.
        if (id == R.id.header_view_ranking) {
            if (AppUtils.isFastClick()) return;
            if (ensureLoggedIn()) {
                new RankDialog(activity).loadWeeklyRank();
            }
        } else if (id == R.id.ll_coin) {
            if (AppUtils.isFastClick()) return;
            if (ensureLoggedIn()) {
                // Without both cardAmount and chargeId no purchase can be offered, so a toast is
                // shown instead.
                if (TextUtils.isEmpty(cardAmount) || TextUtils.isEmpty(chargeId)) {
                    showToast(getString(R.string.tz_tip5));
                } else {
                    new ChallengeCardDialog(activity).showCard(cardAmount, chargeId);
                }
            }
        }
    }

    @Override
    public void onBannerClick(String moduleUrl, String id, int type, int imgType, int position) {
        // Uses only position, checking it against the current banner count, and ignores the other
        // parameters.
        if (bannerAdapter.getDataCount() > position) {
            DeepLinkRouter.openBanner(bannerAdapter.getItem(position), activity);
        }
    }

    @Override
    public void onShowPic(ImageView imageView, String url) {
        // The same default image is used as the placeholder and on load failure.
        ImageLoader.load(imageView, url, R.mipmap.home_default, R.mipmap.home_default);
    }
}
