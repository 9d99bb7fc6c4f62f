/*
 * Shows a tabbed deposit dialog that lists purchasable deposit items by type and turns game score
 * into coins. onCreate builds five pages, four item grids for types 1, 2, 4 and 5 plus an exchange
 * page, and binds them to the tab layout. Tab selection and loadDeposits ask the presenter for a
 * list, which comes back through showDeposits or updateDepositList. showDeposits then requests pay
 * channels and VIP info, whose callbacks act only while the dialog is showing. Tapping an item
 * goes through presenter.checkAndDeposit, and onDepositResult opens either a payment dialog or a
 * real-name dialog.
 */
package com.selrivel.mwbox.dialog.deposit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.TitleBean;
import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.dialog.game.realname.RealNameDialog;
import com.selrivel.mwbox.ui.deposit.GameDepositNewAdapter;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLayout;

import java.util.ArrayList;
import java.util.List;

import app.util2.DecimalMath;
import dialog.SuccessDialog;
import listener.OnTabSelectListener;
import mvp.base.BaseDialog;

public class DepositDialog
        extends BaseDialog<GameDepositPresenter>
        implements GameDepositContract.DepositView,
        View.OnClickListener, OnTabSelectListener {

    /**
     * Fixed at construction; true selects the "_v" layouts and vertical grids, false the "_h"
     * layouts and two-row horizontal grids, and it also picks the adapter constructor and the tip
     * string.
     */
    private boolean rightGravity;
    private String gameCode;
    public SlidingPageBeanLayout tabLayout;
    public GameDepositNewAdapter firstAdapter;
    public GameDepositNewAdapter dayAdapter;
    public GameDepositNewAdapter cardAdapter;
    public GameDepositNewAdapter coinAdapter;
    public RefreshView scoreView;
    public RefreshView tipView;
    public RefreshView coinView;
    /**
     * Set by setPayChannels only while showing and stays null until then; onDepositResult hands it
     * on as it is, so a deposit started before channels arrive passes null.
     */
    private List<PayChannelBean> payChannels;

    public DepositDialog(@NonNull BaseActivity activity, boolean rightGravity, String gameCode) {
        // A true flag gives the center_dialog theme and false gives right_theme.
        super(activity, rightGravity ? R.style.center_dialog : R.style.right_theme);
        this.gameCode = gameCode;
        this.rightGravity = rightGravity;
    }

    /**
     * With rightGravity the grid has 2 columns for card type 4 and 3 for the others; otherwise it
     * scrolls horizontally with 2 rows. Clicks go to onDepositItemClick, which reads the adapter's
     * depositType to know which tab was tapped.
     */
    private GameDepositNewAdapter createAdapter(RecyclerView recyclerView, int depositType) {
        GameDepositNewAdapter adapter;
        if (rightGravity) {
            adapter = new GameDepositNewAdapter(depositType);
        } else {
            adapter = new GameDepositNewAdapter(activity, depositType);
        }
        if (rightGravity) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, depositType == 4 ? 2 : 3));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false));
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onDepositItemClick);
        return adapter;
    }

    @Override
    public void showDeposits(int depositType, List<GameDepositBean> depositBeans) {
        // The score and tip are cleared after showing so earlier values don't remain on screen
        // until updateScore delivers fresh ones.
        show();
        updateDepositList(depositType, depositBeans);
        scoreView.setSafeText("0");
        tipView.setSafeText("");
        presenter.loadPayChannels();
        presenter.getVipInfo();
    }

    @Override
    public void updateDepositList(int depositType, List<GameDepositBean> depositBeans) {
        // These numbers match the TitleBean ids set in onCreate; any type other than 1, 2, 4 or 5
        // is ignored.
        if (depositType == 1) {
            firstAdapter.notifyDataChanged(true, depositBeans);
        } else if (depositType == 2) {
            dayAdapter.notifyDataChanged(true, depositBeans);
        } else if (depositType == 3) {
            // this dialog has no tab for type 3
        } else if (depositType == 4) {
            cardAdapter.notifyDataChanged(true, depositBeans);
        } else if (depositType == 5) {
            coinAdapter.notifyDataChanged(true, depositBeans);
        }
    }

    @Override
    public void updateScore(String cost, GameScoreCoinBean bean) {
        // Results that arrive after the dialog is dismissed are dropped.
        if (isShowing()) {
            scoreView.setSafeText(bean.gameScore);
            // The coin count shown here is what the exchange button later sends; the ratio text is
            // the cost plus ":1", so a cost of "100" reads "100:1".
            if (DecimalMath.isGreaterOrEqual(bean.gameScore, cost)) {
                String gold = DecimalMath.divideTruncated(bean.gameScore, cost, 0);
                coinView.setSafeText(gold);
                if (rightGravity) {
                    tipView.setDualHighlight(R.color.color_FD3D3D, gold, R.color.color_FD3D3D, cost + ":1", R.string.gd_tip4);
                } else {
                    tipView.setDualHighlight(R.color.color_FD3D3D, gold, R.color.color_FD3D3D, cost + ":1", R.string.gd_tip2);
                }
            } else {
                coinView.setSafeText("0");
                // Below the cost the coin field and highlighted amount both read "0", which makes
                // the exchange button refuse with a toast.
                if (rightGravity) {
                    tipView.setDualHighlight(R.color.color_FD3D3D, "0", R.color.color_FD3D3D, cost + ":1", R.string.gd_tip4);
                } else {
                    tipView.setDualHighlight(R.color.color_FD3D3D, "0", R.color.color_FD3D3D, cost + ":1", R.string.gd_tip2);
                }
            }
        }
    }

    @Override
    public void setPayChannels(List<PayChannelBean> payChannels) {
        if (isShowing()) {
            this.payChannels = payChannels;
        }
    }

    @Override
    public void onDepositResult(GameDepositBean item, boolean isRemove, int depositType) {
        // True opens the payment dialog with the item's amounts and ids; loading is hidden here
        // only when pay channels have already arrived. False means the check failed and the
        // real-name dialog is shown instead.
        if (isRemove) {
            if (payChannels != null) {
                hideLoading();
            }
            new GamePlayDialog(activity, rightGravity, depositType, gameCode).submitPay(payChannels,
                    item.amount, item.amountShow, item.crystal, item.amountScore, item.id, item.amountType);
        } else {
            hideLoading();
            new RealNameDialog(activity, false, rightGravity).showWithState(false);
        }
    }

    @Override
    public void showTip(String gold) {
        // The success message is shown in its own dialog before this one closes.
        new SuccessDialog(activity).showMessage(gold);
        dismiss();
    }

    /**
     * Before onCreate has set tabLayout this falls back to type 1, the first-deposit tab.
     */
    private int currentTabType() {
        if (tabLayout == null) {
            return 1;
        }
        return tabLayout.getCurrentTypeNum();
    }

    @Override
    public void onTabSelect(int position) {
        presenter.getGameDepositList(currentTabType());
    }

    @Override
    public void init() {
        presenter = new GameDepositPresenter();
        presenter.attachView(this);
    }

    /**
     * Uses loadDepositList, while a tab change uses getGameDepositList; both pass the type of the
     * tab currently selected.
     */
    public void loadDeposits() {
        presenter.loadDepositList(currentTabType());
    }

    private RecyclerView createRecyclerView(LayoutInflater inflater, int depositType) {
        // Card type 4 has its own layout in both orientations; inflating with a null parent leaves
        // sizing to the pager.
        if (rightGravity) {
            return (RecyclerView) inflater.inflate(depositType == 4 ? R.layout.item_deposit_recycler_card_d : R.layout.item_deposit_recycler_d, null);
        }
        return (RecyclerView) inflater.inflate(depositType == 4 ? R.layout.item_deposit_recycler_card_d_h : R.layout.item_deposit_recycler_d_h, null);
    }

    /**
     * Fills the scoreView, tipView and coinView fields that showDeposits, updateScore and onClick
     * write to, so it must run in onCreate before any of them.
     */
    private View createExchangeView(LayoutInflater inflater) {
        View exchangeView = inflater.inflate(rightGravity ? R.layout.item_game_deposit_exchange_v : R.layout.item_game_deposit_exchange_h, null);
        scoreView = exchangeView.findViewById(R.id.tv_score);
        tipView = exchangeView.findViewById(R.id.tv_tip);
        coinView = exchangeView.findViewById(R.id.tv_coin);
        exchangeView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        exchangeView.findViewById(R.id.tv_exchange).setOnClickListener(this);
        return exchangeView;
    }

    public void onDepositItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameDepositNewAdapter depositAdapter = (GameDepositNewAdapter) adapter;
        // Rapid repeated taps are dropped by the fast-click check.
        if (depositAdapter != null && !AppUtils.isFastClick()) {
            GameDepositBean item = depositAdapter.getItem(position);
            if (item == null) {
                return;
            }
            // Items carrying a hidden-image URL are allowed only when limitFlag is set, otherwise
            // a toast explains the refusal; items without one go straight to the check.
            if (!TextUtils.isEmpty(item.imageHideUrl)) {
                if (!item.limitFlag) {
                    showToast(getString(R.string.gd_tip21));
                } else {
                    presenter.checkAndDeposit(item, depositAdapter.depositType);
                }
            } else {
                presenter.checkAndDeposit(item, depositAdapter.depositType);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.tv_cancel) {
            dismiss();
        } else if (i == R.id.tv_exchange) {
            // The value comes from what updateScore wrote; an empty field or a value of zero or
            // less only shows a toast.
            String coin = coinView.getTextNull();
            if (TextUtils.isEmpty(coin) || DecimalMath.isGreaterOrEqual("0", coin)) {
                showToast(getString(R.string.gd_tip9));
            } else {
                presenter.exchangeScore(coin);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts get a full-width, wrap-content, centered window regardless of the flag.
        setContentView(rightGravity ? R.layout.dialog_game_deposit_v : R.layout.dialog_game_deposit_h);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        tabLayout = findViewById(R.id.commTab);
        ArrayList<View> views = new ArrayList<>();
        List<TitleBean> tabs = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(activity);

        RecyclerView firstView = createRecyclerView(inflater, 1);
        firstAdapter = createAdapter(firstView, 1);
        tabs.add(new TitleBean(1, getString(R.string.deposit_first)));

        RecyclerView dayView = createRecyclerView(inflater, 2);
        dayAdapter = createAdapter(dayView, 2);
        tabs.add(new TitleBean(2, getString(R.string.deposit_day)));

        RecyclerView cardView = createRecyclerView(inflater, 4);
        cardAdapter = createAdapter(cardView, 4);
        tabs.add(new TitleBean(4, getString(R.string.deposit_card)));

        // This local coinView is the coin-type grid and hides the coinView field, which
        // createExchangeView sets to the exchange text view.
        RecyclerView coinView = createRecyclerView(inflater, 5);
        coinAdapter = createAdapter(coinView, 5);
        tabs.add(new TitleBean(5, getString(R.string.deposit_coin1)));

        // Tab 6 is the exchange page and has no adapter, so updateDepositList never targets it.
        tabs.add(new TitleBean(6, getString(R.string.exchange)));

        // Pages must be added in the same order as the tabs, because the tab layout pairs them by
        // index.
        views.add(firstView);
        views.add(dayView);
        views.add(cardView);
        views.add(coinView);

        views.add(createExchangeView(inflater));

        ViewPager pager = findViewById(R.id.viewPager);
        // The listener is attached after the pager is bound, so binding does not go through
        // onTabSelect.
        tabLayout.setViewPager(pager, tabs, views);
        tabLayout.setOnTabSelectListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }
}
