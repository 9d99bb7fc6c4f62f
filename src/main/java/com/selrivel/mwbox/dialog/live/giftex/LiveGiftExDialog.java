/*
 * Shows a gift panel and a crystal exchange panel in one dialog, docked either at the bottom or at
 * the end edge. refreshGiftList asks the presenter for gifts and balances, and the presenter then
 * calls onGiftListLoaded, which shows the dialog if needed and fills both panels. The balances
 * kept in crystal and aclCoin gate two actions: sending a gift, and exchanging coins at ten coins
 * per crystal. The hosting activity's lifecycle is observed from onCreate until onDestroy, so
 * balances refresh on resume and the dialog dismisses on destroy.
 */
package com.selrivel.mwbox.dialog.live.giftex;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.TitleBean;
import com.selrivel.mwbox.bean.game.LiveGiftBaseBean;
import com.selrivel.mwbox.bean.game.LiveGiftBean;
import com.selrivel.mwbox.bean.game.LiveGiftExBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLineLayout;

import java.util.ArrayList;
import java.util.List;

import app.live.dialog.ExchangeSuccessDialog;
import app.game.live.GameRequestBuilder;
import app.game.live.LiveGameManager;
import mvp.base.BaseDialog;
import listener.OnTabSelectListener;
import app.util2.DecimalMath;

public class LiveGiftExDialog extends BaseDialog<LiveGiftPresenter> implements LiveGiftContract.LiveGiftView, LifecycleObserver, OnTabSelectListener, View.OnClickListener {

    /**
     * Set once in the constructor; it picks the theme, the layout and the window placement.
     */
    public boolean isBottomStyle;
    public SlidingPageBeanLineLayout tabLayout;
    public RefreshView crystalView;
    public View giftRootView;
    public View exRootView;
    public RefreshView exCrystalView;
    public RefreshView exCoinView;
    public RefreshView exCoinUseView;
    public MyEditText exCrystalEdit;
    private CoinClickListener coinListener;
    public LiveGiftAdapter giftAdapter;

    /**
     * These are set by onGiftListLoaded and onExInfoLoaded and read by the send and exchange
     * checks in onClick.
     */
    public String aclCoin;
    public String crystal;

    public LiveGiftExDialog(@NonNull BaseActivity activity, boolean isBottomStyle, CoinClickListener listener) {
        super(activity, isBottomStyle ? R.style.bottom_theme : R.style.right_theme);
        this.isBottomStyle = isBottomStyle;
        this.coinListener = listener;
    }

    /**
     * Builds a single page: one four-column grid of gifts under one tab, handed to the tab layout
     * together with the view pager. tabLayout must already be set, and the giftAdapter created
     * here is the one used by onGiftListLoaded and the send button.
     */
    private void initGiftList() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        ArrayList<View> giftRecyclers = new ArrayList<>();
        List<TitleBean> titles = new ArrayList<>();
        RecyclerView giftRecycler = (RecyclerView) inflater.inflate(R.layout.layout_recycler_view, null);
        giftRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        giftRecycler.setAdapter(giftAdapter = new LiveGiftAdapter());
        giftRecyclers.add(giftRecycler);
        titles.add(new TitleBean(String.valueOf(1), getString(R.string.live_gift1)));
        ViewPager viewPager = findViewById(R.id.view_pager);
        tabLayout.setViewPager(viewPager, titles, giftRecyclers);

        giftAdapter.setOnItemClickListener((adapter, view, position) ->
                this.onGiftItemClick(adapter, view, position));
    }

    /**
     * Only marks the tapped gift; the gift is not sent until the send button is pressed.
     */
    private void onGiftItemClick(BaseQuickAdapter adapter, View view, int position) {
        giftAdapter.setSelectedPosition(position);
    }

    private void showGiftPanel(boolean gift) {
        if (gift) {
            giftRootView.setVisibility(View.VISIBLE);
            exRootView.setVisibility(View.GONE);
        } else {
            giftRootView.setVisibility(View.GONE);
            exRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The presenter must be created and attached here before refreshGiftList or the lifecycle
     * callbacks use it.
     */
    @Override
    public void init() {
        presenter = new LiveGiftPresenter();
        presenter.attachView(this);
    }

    /**
     * Can be called before the dialog is shown; the dialog shows itself once onGiftListLoaded
     * receives data.
     */
    public void refreshGiftList() {
        presenter.loadGiftList();
    }

    /**
     * 是否可以发送礼物
     */
    public boolean checkSendAvailable() {
        // Each check shows its own toast; the network is tested first, then a ping through
        // LiveGameManager.
        if (!AppUtils.isNetworkAvailable()) {
            showToast(getString(R.string.network_error));
            return false;
        }
        if (!LiveGameManager.getInstance().sendPing()) {
            showToast(getString(R.string.game_open));
            return false;
        }
        return true;
    }

    @Override
    public void onExchangeSuccess(String result) {
        ExchangeSuccessDialog successDialog = new ExchangeSuccessDialog(activity);
        successDialog.showSuccess(result);
        // Clearing the input also resets the shown coin cost to 0, through the text watcher set up
        // in onCreate.
        exCrystalEdit.setTextString("");
        dismiss();
    }

    @Override
    public void onGiftListLoaded(LiveGiftBaseBean giftBean) {
        // Showing a Dialog for the first time runs onCreate, so the views used below exist before
        // they are filled.
        if (!isShowing()) {
            show();
        }
        aclCoin = giftBean.aclCoin;
        crystal = giftBean.crystal;
        showGiftPanel(true);
        crystalView.setSafeText(giftBean.crystal);
        exCrystalView.setSafeText(giftBean.crystal);
        exCoinView.setSafeText(giftBean.aclCoin);
        // The selection is cleared before the new list is bound, so an old index cannot point at a
        // different gift.
        giftAdapter.selectedPosition = -1;
        giftAdapter.notifyDataChanged(true, giftBean.giftList);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        // Only a showing dialog fetches balances again; the result arrives in onExInfoLoaded.
        if (isShowing()) {
            presenter.refreshCrystal();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ex) {
            showGiftPanel(false);
        } else if (id == R.id.ex_coin) {
            if (coinListener != null) {
                coinListener.onCoinClick();
            }
        } else if (id == R.id.tv_send) {
            // selectedPosition stays -1 until a gift is tapped; when getItem yields no item, the
            // send stops with a toast.
            LiveGiftBean item = giftAdapter.getItem(giftAdapter.selectedPosition);
            if (item == null) {
                showToast("请选择需要赠送的礼物");
                return;
            }
            // A gift costs its score in crystals. For example, a score of 30 with a crystal
            // balance of 20 is refused, while a score of 20 with 20 passes.
            int score = DecimalMath.parseIntOrDefault(item.score, 0);
            if (score > DecimalMath.parseIntOrDefault(crystal, 0)) {
                showToast("水晶不足，请兑换后在赠送");
                return;
            }
            if (checkSendAvailable()) {
                // The gift goes out over the game connection rather than through the presenter,
                // and the dialog closes without waiting for a reply.
                LiveGameManager.getInstance().sendMessage(GameRequestBuilder.buildGift(item));
                dismiss();
            }
        } else if (id == R.id.ex_exchange) {
            // The exchange costs ten coins per crystal, so entering 5 needs an aclCoin balance of
            // at least 50; a value of 0 is refused.
            int swap = DecimalMath.parseIntOrDefault(exCrystalEdit.getTextString(), 0);
            if (swap == 0) {
                showToast("兑换水晶不能为0或者为空");
                return;
            }
            if (swap * 10 > DecimalMath.parseIntOrDefault(aclCoin, 0)) {
                showToast("电玩币不足，请充值");
                return;
            }
            // Sends the parsed number rather than the raw text from the input field.
            presenter.exchangeCrystal(String.valueOf(swap));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below.
        setContentView(isBottomStyle ? R.layout.dialog_live_gift_ex : R.layout.dialog_live_gift_ex_land);
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParam = window.getAttributes();
        giftRootView = findViewById(R.id.gift_root);
        exRootView = findViewById(R.id.ex_root);
        // Bottom style spans the full width at the bottom. Side style fills the height at the end
        // edge, and the gift panel takes its width from AppUtils.getPanelSize.
        if (isBottomStyle) {
            windowParam.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParam.gravity = Gravity.BOTTOM;
            window.setAttributes(windowParam);
        } else {
            windowParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParam.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowParam.gravity = Gravity.END;
            window.setAttributes(windowParam);
            ViewGroup.LayoutParams layoutParams = giftRootView.getLayoutParams();
            layoutParams.width = AppUtils.getPanelSize(activity);
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            giftRootView.setLayoutParams(layoutParams);
        }
        // Registered here and removed in onDestroy, so the lifecycle callbacks reach only a
        // created dialog.
        activity.getLifecycle().addObserver(this);
        showGiftPanel(true);
        //tab
        tabLayout = findViewById(R.id.commTab);
        // tabLayout must be found first, because initGiftList hands the view pager to it.
        initGiftList();
        tabLayout.setOnTabSelectListener(this);

        crystalView = findViewById(R.id.tv_crystal);
        exCrystalView = findViewById(R.id.ex_crystal);
        exCoinView = findViewById(R.id.ex_coin);
        exCoinUseView = findViewById(R.id.ex_coin_use);
        exCrystalEdit = findViewById(R.id.ex_et_crystal);
        findViewById(R.id.tv_ex).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        // Tapping the coin balance passes the tap to coinListener, if one was given.
        exCoinView.setOnClickListener(this);
        findViewById(R.id.ex_exchange).setOnClickListener(this);

        exCrystalEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the coin cost of the typed crystal count. Empty input or 0 shows 0; any
                // other value is multiplied by 10 with no decimals, so 12 shows 120.
                String input = exCrystalEdit.getTextString();
                if (TextUtils.isEmpty(input) || TextUtils.equals("0", input)) {
                    exCoinUseView.setSafeText("0");
                } else {
                    String multiply = DecimalMath.multiplyTruncatedKeepZeros(input, "10", 0);
                    exCoinUseView.setSafeText(multiply);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener and the adapter, then unregisters, so the activity lifecycle stops
        // calling into this dialog.
        coinListener = null;
        giftAdapter = null;
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    /**
     * Updates only the balances; the gift list and the current selection stay as they are.
     */
    @Override
    public void onExInfoLoaded(LiveGiftExBean exBean) {
        aclCoin = exBean.aclCoin;
        crystal = exBean.crystal;
        crystalView.setSafeText(crystal);
        exCrystalView.setSafeText(crystal);
        exCoinView.setSafeText(exBean.aclCoin);
    }

    /**
     * Implemented by the caller to react to a tap on the coin balance.
     */
    public interface CoinClickListener {

        void onCoinClick();
    }
}
