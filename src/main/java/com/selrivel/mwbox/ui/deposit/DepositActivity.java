/*
 * Shows a recharge screen with five tab pages: four product grids backed by GameDepositNewAdapter,
 * and an exchange page that converts game score into game coins, plus a list of receivable cards.
 * initViews attaches the DepositPresenter; initData builds the pages and adapters, then selects
 * the starting tab from the "page" extra. Loading goes through refreshDepositData, which is called
 * by onResume, pull-to-refresh and tab changes. The presenter answers through the DepositView
 * callbacks, which route each list by deposit type to the matching adapter and header title.
 * Product taps go to purchaseItem, whose result comes back through showDepositDialog.
 */
package com.selrivel.mwbox.ui.deposit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.TitleBean;
import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.pay.GameCardBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;
import com.selrivel.mwbox.dialog.game.realname.RealNameDialog;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.MyViewPager;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLineLayout;

import java.util.ArrayList;
import java.util.List;

import app.util2.DecimalMath;
import app.util2.StatusBarUtils;

import dialog.SuccessDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import listener.OnTabSelectListener;

public class DepositActivity extends BaseActivity<DepositPresenter> implements DepositContract.DepositView,
        View.OnClickListener, OnRefreshListener, OnTabSelectListener {

    public FixRefreshLayout refreshLayout;
    public RefreshView scoreView, coinView;
    public View receiveLayout; //领取奖励
    public RefreshView receiveButton;
    public GameReceiveAdapter receiveAdapter;
    public GameDepositNewAdapter weekAdapter;
    public SlidingPageBeanLineLayout tabLayout;
    public GameDepositNewAdapter depositAdapter;
    public GameDepositNewAdapter cardAdapter;
    public GameDepositNewAdapter coinAdapter;
    public RefreshView exchangeScoreView, exchangeCoinView, exchangeTipView;
    /**
     * Filled by onPayChannelsLoaded and handed to GamePlayDialog; stays null until the first
     * channel load returns.
     */
    private List<PayChannelBean> payChannels;
    /**
     * Title views of the pages for deposit types 1, 2 and 3, set only when createDepositAdapter
     * builds an adapter of that type; while a field is null, bindHeaderTitle returns without doing
     * anything.
     */
    public RefreshView firstHeaderTitle;
    public RefreshView secondHeaderTitle;
    public RefreshView thirdHeaderTitle;

    /**
     * Builds the adapter for one product page and attaches it to the given RecyclerView. Type 4
     * uses a two-column grid with a single header. Type 5 uses three columns with the VIP tip
     * header followed by the same plain header as type 4. Every other type uses three columns with
     * the VIP tip header and a title header, whose title view is kept in a field for types 1 to 3.
     * Headers are added in order, so the VIP tip always sits first, and every adapter reports taps
     * to onDepositItemClick.
     */
    private GameDepositNewAdapter createDepositAdapter(LayoutInflater inflater, RecyclerView recyclerView, int depositType) {
        GameDepositNewAdapter mAdapter = new GameDepositNewAdapter(depositType);
        if (depositType == 4) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(mAdapter);
            View headerView = inflater.inflate(R.layout.item_deposit_zw_v_head, null);
            mAdapter.addHeaderView(headerView);
        } else if (depositType == 5){
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(mAdapter);
            View headerVipTipView = inflater.inflate(R.layout.item_deposit_vip_tip_head, null);
            bindVipTip(headerVipTipView, headerVipTipView.findViewById(R.id.vip_tip));
            mAdapter.addHeaderView(headerVipTipView);

            View headerView = inflater.inflate(R.layout.item_deposit_zw_v_head, null);
            mAdapter.addHeaderView(headerView);
         } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(mAdapter);

            View headerVipTipView = inflater.inflate(R.layout.item_deposit_vip_tip_head, null);
            bindVipTip(headerVipTipView, headerVipTipView.findViewById(R.id.vip_tip));
            mAdapter.addHeaderView(headerVipTipView);

            View headerView = inflater.inflate(R.layout.item_deposit_tip_v_head, null);
            if (depositType == 1) {
                firstHeaderTitle = headerView.findViewById(R.id.header_title);
            }else if (depositType == 2) {
                secondHeaderTitle = headerView.findViewById(R.id.header_title);
            }else if (depositType == 3) {
                thirdHeaderTitle = headerView.findViewById(R.id.header_title);
            }
            mAdapter.addHeaderView(headerView);
        }
        mAdapter.setOnItemClickListener(this::onDepositItemClick);
        return mAdapter;
    }

    /**
     * Inflates the exchange page and keeps its score, tip and coin views in fields that
     * showScoreCoin writes and onClick reads; the exchange button is routed through onClick.
     */
    private View createExchangeHeader(LayoutInflater inflater) {
        View headerView = inflater.inflate(R.layout.item_game_deposit_exchange, null);
        exchangeScoreView = headerView.findViewById(R.id.tv_ex_score);
        exchangeTipView = headerView.findViewById(R.id.tv_ex_tip);
        exchangeCoinView = headerView.findViewById(R.id.tv_ex_coin);
        View exchangeView = headerView.findViewById(R.id.tv_ex_exchange);
        exchangeView.setOnClickListener(this);
        return headerView;
    }

    private int getCurrentTabType() {
        return tabLayout.getCurrentTypeNum();
    }

    private void refreshDepositData(boolean refresh) {
        // A full refresh also reloads VIP info, card info and pay channels; without it, only the
        // selected page's list is requested.
        if (refresh) {
            presenter.getVipInfo();
            presenter.getCardInfo();
            presenter.loadPayChannels();
        }
        int currentTabType = getCurrentTabType();
        //兑换区域不需要加载商品列表
        if (currentTabType != 6) {
            presenter.getGameDepositList(currentTabType);
        }
    }

    private void updateReceiveButton(int type) {
        // Type 0 disables the button with R.string.all_receive_no in the faded color. Type 1 shows
        // R.string.vip_receive, and any other nonzero type shows R.string.all_receive; both of
        // those are enabled.
        if (type == 0) {
            receiveButton.setEnabled(false);
            receiveButton.setSafeText(getString(R.string.all_receive_no));
            receiveButton.setTextColor(getResourceColor(R.color.color_801B1B1B));
        } else {
            receiveButton.setEnabled(true);
            receiveButton.setSafeText(getString(type == 1 ? R.string.vip_receive : R.string.all_receive));
            receiveButton.setTextColor(getResourceColor(R.color.color_1B1B1B));
        }
    }

    private void bindHeaderTitle(RefreshView headerTitle, GameDepositBean bean) {
        // Callers pass the first item of the loaded list, so that item's tabTypeDesc titles the
        // whole page; a missing item or an empty description hides the title.
        if (headerTitle == null) return;
        if (bean == null || TextUtils.isEmpty(bean.tabTypeDesc)) {
            headerTitle.setVisibility(View.GONE);
        } else {
            headerTitle.setVisibility(View.VISIBLE);
            headerTitle.setSafeText(bean.tabTypeDesc);
        }
    }

    /**
     * 领取VIP提示
     *
     * @param view     父布局
     * @param vipTipTv 提示文本
     */
    private void bindVipTip(View view, RefreshView vipTipTv) {
        // The whole tip is hidden when rankName or rankCharge is empty, or when rankCharge is "0".
        // Otherwise tip2 is the rank sentence with tip1 appended. Two ranges are colored:
        // rankName, which starts at index 2 right after the format's two leading characters, and
        // the trailing tip1, from tip2.length() - tip1.length() to the end. For example, rankName
        // "V3" colors indexes 2 to 4.
        if (TextUtils.isEmpty(App.getAppConfig().rankName)
                || TextUtils.isEmpty(App.getAppConfig().rankCharge)
                || TextUtils.equals("0", App.getAppConfig().rankCharge)) {
            //隐藏提示
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            String tip1 = String.format(" 可额外获赠%s电玩币", App.getAppConfig().rankCharge + "%");
            String tip2 = String.format("您为%1s级用户%2s", App.getAppConfig().rankName, tip1);
            vipTipTv.setDualColorRange(2, 2 + App.getAppConfig().rankName.length(), getResourceColor(R.color.color_FD3D3D),
                    tip2.length() - tip1.length(), tip2.length(), getResourceColor(R.color.color_FD3D3D), tip2);
        }
    }

    @Override
    public void showMessage(String msg) {
        new SuccessDialog(this).showMessage(msg);

        //刷新VIP信息
        presenter.getVipInfo();
    }

    @Override
    public void showDepositDialog(GameDepositBean bean, boolean showDialog, int gearsType) {
        // With showDialog true, the pay dialog opens with the cached channels, which are null if
        // onPayChannelsLoaded has not yet run; the loading indicator is hidden here only when
        // channels are present. With false, loading is hidden and the real-name dialog opens
        // instead of payment.
        if (showDialog) {
            if (payChannels != null) hideLoading();
            new GamePlayDialog(this, true, gearsType, "充值中心")
                    .submitPay(payChannels, bean.amount, bean.amountShow, bean.crystal,
                            bean.amountScore, bean.id, bean.amountType);
        } else {
            hideLoading();
            //实名认证
            new RealNameDialog(this, false, true).showWithState(false);
        }
    }

    @Override
    public void resetReceiveState() {
        // Disables the receive button and rewrites each card row's text to the already-received
        // tip for its type.
        updateReceiveButton(0);
        receiveAdapter.updateCardTips();
    }

    @Override
    public void showScoreCoin(String exchangeRate, GameScoreCoinBean bean) {
        coinView.setSafeText(bean.gameCoin);
        scoreView.setSafeText(bean.gameScore);
        exchangeScoreView.setSafeText(bean.gameScore);
        if (DecimalMath.isGreaterOrEqual(bean.gameScore, exchangeRate)) {
            String coin = DecimalMath.divideTruncated(bean.gameScore, exchangeRate, 0);
            String tip = exchangeRate + ":1";
            exchangeTipView.setDualHighlight(R.color.color_FF2B2B, coin, R.color.color_FFFFFF, tip, R.string.gd_tip4);
            exchangeCoinView.setSafeText(coin);
        } else {
            String tip = exchangeRate + ":1";
            exchangeTipView.setDualHighlight(R.color.color_FF2B2B, "0", R.color.color_FFFFFF, tip, R.string.gd_tip4);
            exchangeCoinView.setSafeText("0");
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Switching tabs reloads only the newly selected page's list, not VIP, card or channel
        // data.
        refreshDepositData(false);
    }

    @Override
    public void initViews() {
        presenter = new DepositPresenter();
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        StatusBarUtils.addStatusBarPaddingAndHeight(this, findViewById(R.id.cl_title));

        refreshLayout = findViewById(R.id.smtRefresh);
        scoreView = findViewById(R.id.tv_score);
        coinView = findViewById(R.id.tv_coin);

        receiveLayout = findViewById(R.id.cl_receive);
        receiveButton = findViewById(R.id.tv_receive);
        RecyclerView receiveRv = findViewById(R.id.rv_receive);
        receiveRv.setLayoutManager(new LinearLayoutManager(this));
        receiveRv.setAdapter(receiveAdapter = new GameReceiveAdapter());
        receiveLayout.setVisibility(View.GONE);

        tabLayout = findViewById(R.id.commTab);
        MyViewPager viewPager = findViewById(R.id.viewPager);
        // mTitles and mViews are filled in the same order, so the five titles pair by index with
        // the five pages: types 1, 2, 4, 5 and the exchange page, type 6.
        ArrayList<View> mViews = new ArrayList<>();
        List<TitleBean> mTitles = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(this);
        RecyclerView vipRecycler = (RecyclerView) inflater.inflate(R.layout.item_deposit_recycler, null);
        depositAdapter = createDepositAdapter(inflater, vipRecycler, 1);
        mTitles.add(new TitleBean(1, getString(R.string.deposit_first)));

        RecyclerView weekRecycler = (RecyclerView) inflater.inflate(R.layout.item_deposit_recycler, null);
        weekAdapter = createDepositAdapter(inflater, weekRecycler, 2);
        mTitles.add(new TitleBean(2, getString(R.string.deposit_day)));

        // The card page uses its own recycler layout and type 4, which selects the two-column grid
        // and the card item layout.
        RecyclerView mRecycler3 = (RecyclerView) inflater.inflate(R.layout.item_deposit_recycler_card, null);
        cardAdapter = createDepositAdapter(inflater, mRecycler3, 4);
        mTitles.add(new TitleBean(4, getString(R.string.deposit_card)));

        RecyclerView mRecycler4 = (RecyclerView) inflater.inflate(R.layout.item_deposit_recycler, null);
        coinAdapter = createDepositAdapter(inflater, mRecycler4, 5);
        mTitles.add(new TitleBean(5, getString(R.string.deposit_coin1)));

        mTitles.add(new TitleBean(6, getString(R.string.exchange)));
        mViews.add(vipRecycler);
        mViews.add(weekRecycler);
        mViews.add(mRecycler3);
        mViews.add(mRecycler4);
        mViews.add(createExchangeHeader(inflater));
        tabLayout.setViewPager(viewPager, mTitles, mViews);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_receive).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        // The "page" extra picks the starting tab; 0, negatives and values above 5 keep the
        // default tab. Values 1 and 2 are used as the tab index directly, while 3 to 5 map to page
        // - 1, so page 3 selects index 2 and page 5 selects index 4.
        int page = getIntent().getIntExtra("page", 0);
        if (page > 0 && page <= 5) {
            if (page >= 3) {
                //第3页起标签下标前移一位
                tabLayout.setCurrentTab(page - 1);
            } else {
                tabLayout.setCurrentTab(page);
            }
        }
        // The listener is set after setCurrentTab, so the initial selection cannot reach
        // onTabSelect; the first load comes from onResume.
        tabLayout.setOnTabSelectListener(this);
    }

    /**
     * Shared by all product adapters; the adapter's depositType tells purchaseItem which page the
     * item came from. Fast repeat taps and missing items are ignored. An item with imageHideUrl
     * can only be bought once limitFlag is true; until then a toast is shown.
     */
    public void onDepositItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameDepositNewAdapter gameDepositAdapter = (GameDepositNewAdapter) adapter;
        if (gameDepositAdapter == null) return;
        if (AppUtils.isFastClick()) return;
        GameDepositBean bean = gameDepositAdapter.getItem(position);
        if (bean == null) return;
        if (!TextUtils.isEmpty(bean.imageHideUrl)) {
            //有隐藏商品
            if (!bean.limitFlag) {
                //没有解锁，不能点击
                showToast(getString(R.string.gd_tip21));
            } else {
                //已解锁
                presenter.purchaseItem(bean, gameDepositAdapter.depositType);
            }
        } else {
            //没有隐藏商品直接请求订单
            presenter.purchaseItem(bean, gameDepositAdapter.depositType);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshDepositData(true);
        // The refresh indicator is finished right after the requests are started, without waiting
        // for any of their callbacks.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_ex_exchange) { //兑换
            // The amount is read back from exchangeCoinView as filled by showScoreCoin; an empty
            // value or one not greater than "0" shows a toast instead of exchanging.
            String exchangeCoin = exchangeCoinView.getTextNull();
            if (TextUtils.isEmpty(exchangeCoin) || !DecimalMath.isGreater(exchangeCoin, "0")) {
                showToast(getString(R.string.gd_tip9));
            } else {
                presenter.exchangeCoins(exchangeCoin);
            }
        } else if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_receive) {
            //领取VIP或者周卡或者月卡
            presenter.getReceive();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen, including the first show, does a full reload.
        refreshDepositData(true);
    }

    @Override
    public void onPayChannelsLoaded(List<PayChannelBean> channels) {
        // Replaces the cached list on each load; showDepositDialog passes it to the pay dialog.
        this.payChannels = channels;
    }

    @Override
    public void onDepositListLoaded(int depositType, List<GameDepositBean> depositList) {
        // Type 1 and 2 lists fill their adapters and title their page from the first item. Type 3
        // only updates thirdHeaderTitle. Types 4 and 5 fill their adapters without a title, and
        // any other type is ignored.
        if (depositType == 1) {
            depositAdapter.notifyDataChanged(true, depositList);
            bindHeaderTitle(firstHeaderTitle, (depositList == null || depositList.size() <= 0) ? null : depositList.get(0));
        } else if (depositType == 2) {
            weekAdapter.notifyDataChanged(true, depositList);
            bindHeaderTitle(secondHeaderTitle, (depositList == null || depositList.size() <= 0) ? null : depositList.get(0));
        } else if (depositType == 3) {
            bindHeaderTitle(thirdHeaderTitle, (depositList == null || depositList.size() <= 0) ? null : depositList.get(0));
        } else if (depositType == 4) {
            cardAdapter.notifyDataChanged(true, depositList);
        } else if (depositType == 5) {
            coinAdapter.notifyDataChanged(true, depositList);
        }
    }

    @Override
    public void onReceiveListLoaded(int currentType, List<GameCardBean> cardList) {
        // A null or empty list hides the receive area without touching the button or adapter.
        // Otherwise currentType sets the button state through updateReceiveButton, and the list
        // replaces the adapter's data.
        if (cardList == null || cardList.size() == 0) {
            receiveLayout.setVisibility(View.GONE);
        } else {
            receiveLayout.setVisibility(View.VISIBLE);
            updateReceiveButton(currentType);
            receiveAdapter.notifyDataChanged(true, cardList);
        }
    }
}
