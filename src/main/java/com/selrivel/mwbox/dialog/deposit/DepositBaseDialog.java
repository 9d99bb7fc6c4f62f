/*
 * Lays out a deposit dialog either as a bottom sheet or as a right-side panel, using the card
 * layout when dialogType is 4 and the play layout otherwise. onCreate inflates the layout and
 * sizes the window through setupCardWindow or setupPlayWindow, which both end in applyLayout. It
 * then binds the views and the payment channel list. Callers then use one of the show methods,
 * which open the dialog, fill the channel adapter and write price and tip text, with updateVipTip
 * adding the rank bonus line. The hooks onLoginRequired, onCloseRequested and onPlayRequested have
 * empty bodies here, so their behaviour comes only from an overriding subclass.
 */
package com.selrivel.mwbox.dialog.deposit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import app.util2.DecimalMath;
import app.util2.ImageLoader;
import mvp.base.BaseDialog;
import mvp.base.BasePresenter;

import java.util.List;

/**
 * 充值相关的Dialog
 */
public abstract class DepositBaseDialog<P extends BasePresenter> extends BaseDialog<P> {

    /**
     * Text views bound in onCreate; which ones exist depends on card mode: tipView is bound only
     * in card mode, depositTotalView and vipTipView only outside it, and the rest in both.
     */
    public RefreshView priceView, titleView, depositTipView, depositTotalView, vipTipView, coinNameView, coinTipView, tipView;
    /**
     * Found in applyLayout rather than onCreate; its click listener is set at the end of onCreate,
     * so a window setup must have run before that.
     */
    public RefreshView playView;

    /**
     * Created in onCreate, so it stays null until the dialog has been shown once.
     */
    public PayTypeAdapter payTypeAdapter;

    /**
     * Bound only outside card mode, which is why updateVipTip checks it for null.
     */
    public View vipRootView;
    /**
     * Recorded by each show method from its caller; nothing in this class reads it back.
     */
    public String channelId;
    public String account;

    public boolean bottomStyle;
    /**
     * dialogType 4 means card mode (see isCardMode); 3 and 5 select the 30 multiplier in
     * showDeposit and every other type uses 7. mode is only stored.
     */
    public int dialogType, mode;
    public String subtitle;


    /**
     * 构造方法
     *
     * @param activity    activity
     * @param bottomStyle 是否使用底部风格，否则右边弹出
     */
    public DepositBaseDialog(@NonNull BaseActivity activity, boolean bottomStyle, int dialogType, int mode, String subtitle) {
        // The theme is fixed here from bottomStyle, and bottomStyle later also decides window
        // gravity and size in onCreate.
        super(activity, bottomStyle ? R.style.bottom_theme : R.style.right_theme);
        this.bottomStyle = bottomStyle;
        this.dialogType = dialogType;
        this.mode = mode;
        this.subtitle = subtitle;
    }

    /**
     * close is true for the right-side panel: the left close icon shows and the play button gets
     * 5dp top and 15dp bottom margins, while the bottom sheet shows the right icon and uses 20dp
     * and 45dp. INVISIBLE rather than GONE keeps the hidden icon's space. It needs the content
     * view set first because it calls findViewById, and the casts require both views to sit in a
     * LinearLayout.
     */
    private void applyLayout(boolean close) {
        playView = findViewById(R.id.tv_play);
        titleView = findViewById(R.id.tv_title);

        View ivClose = findViewById(R.id.iv_close);
        View ivCloseRight = findViewById(R.id.iv_close_right);

        if (close) {
            ivClose.setVisibility(View.VISIBLE);
            ivCloseRight.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams paramsLinearLayout = (LinearLayout.LayoutParams) playView.getLayoutParams();
            paramsLinearLayout.topMargin = getDimenPixels(R.dimen.dimen_5dp);
            paramsLinearLayout.bottomMargin = getDimenPixels(R.dimen.dimen_15dp);
            playView.setLayoutParams(paramsLinearLayout);
        } else {
            ivClose.setVisibility(View.INVISIBLE);
            ivCloseRight.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams paramsLinearLayout = (LinearLayout.LayoutParams) playView.getLayoutParams();
            paramsLinearLayout.topMargin = getDimenPixels(R.dimen.dimen_20dp);
            paramsLinearLayout.bottomMargin = getDimenPixels(R.dimen.dimen_45dp);
            playView.setLayoutParams(paramsLinearLayout);
        }

        // Only the play layout gets a title top margin: 40dp on the right-side panel, 50dp on the
        // bottom sheet.
        if (!isCardMode()) {
            LinearLayout.LayoutParams paramLiearLayout = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            paramLiearLayout.topMargin = getDimenPixels(close ? R.dimen.dimen_40dp : R.dimen.dimen_50dp);
            titleView.setLayoutParams(paramLiearLayout);
        }

        // Both close icons lead to the same onCloseRequested hook.
        ivClose.setOnClickListener(v -> onCloseClick(v));
        ivCloseRight.setOnClickListener(v -> onCloseRightClick(v));
    }

    private void onCloseClick(View v) {
        onCloseRequested();
    }

    private void onCloseRightClick(View v) {
        onCloseRequested();
    }

    /**
     * Taps that AppUtils.isFastClick() flags are dropped instead of reaching onLoginRequired.
     */
    private void onCoinCardClick(View v) {
        if (!AppUtils.isFastClick()) {
            onLoginRequired();
        }
    }

    /**
     * Only moves the adapter's selection; the tap does not start payment, which is left to the
     * play button.
     */
    private void onChannelItemClick(BaseQuickAdapter adapter, View v, int position) {
        payTypeAdapter.setSelectedPosition(position);
    }

    private void onPlayClick(View v) {
        onPlayRequested();
    }

    /**
     * The bottom style fills the width and wraps the height at the bottom edge. The right-side
     * panel fills the height at the end edge with a width of 1.24 times the screen width, so 1080
     * px gives 1339 px.
     */
    private void setupCardWindow(Window window, WindowManager.LayoutParams lp) {

        if (bottomStyle) {
            findViewById(R.id.cl_root).setBackground(ContextCompat.getDrawable(activity, R.drawable.rt10_ffffff));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            applyLayout(false);
        } else {
            findViewById(R.id.cl_root).setBackground(ContextCompat.getDrawable(activity, R.drawable.rl10_ffffff));
            lp.width = (int) (AppUtils.getScreenWidth(activity) * 1.24f);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.END;
            window.setAttributes(lp);
            applyLayout(true);
        }
    }

    /**
     * Matches setupCardWindow except that the right-side width is 0.80 of the screen, so 1080 px
     * gives 864 px. Here the window attributes are applied before the background is set.
     */
    private void setupPlayWindow(Window window, WindowManager.LayoutParams lp) {
        if (bottomStyle) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            findViewById(R.id.cl_root).setBackground(ContextCompat.getDrawable(activity, R.drawable.rt10_ffffff));
            applyLayout(false);
        } else {
            lp.width = (int) (AppUtils.getScreenWidth(activity) * .80f);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.END;
            window.setAttributes(lp);
            findViewById(R.id.cl_root).setBackground(ContextCompat.getDrawable(activity, R.drawable.rl10_ffffff));
            applyLayout(true);
        }
    }


    /**
     * Shows the rank bonus row only when amount, money, the configured rankName and rankCharge are
     * all non-empty and rankCharge is not "0"; otherwise the row is hidden. Passing empty strings,
     * as the pending show methods do, therefore always hides it.
     */
    private void updateVipTip(String amount, String money) {
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(money) || TextUtils.isEmpty(App.getAppConfig().rankName) || TextUtils.isEmpty(App.getAppConfig().rankCharge) || TextUtils.equals("0", App.getAppConfig().rankCharge)) {
            if (vipRootView != null) {
                vipRootView.setVisibility(View.GONE);
            }
        } else {
            if (vipRootView != null) {
                String mBonusMoney = App.getAppConfig().rankCharge;
                // The bonus is money × 10 × (rankCharge / 100 truncated to 2 places), truncated to
                // a whole number. For example, money "50" with rankCharge "5" gives 50 × 10 × 0.05
                // = 25. A result of "0" still hides the row.
                String totalMoney = DecimalMath.multiplyThreeTruncated(money, "10", DecimalMath.divideTruncated(mBonusMoney, "100", 2), 0);
                if (TextUtils.equals("0", totalMoney)) {
                    vipRootView.setVisibility(View.GONE);
                } else {
                    vipRootView.setVisibility(View.VISIBLE);
                    // 额外赠送部分单独着色
                    String tempMoney = "额外+" + totalMoney + "币";
                    String temp = String.format("您为%1s级用户 %2s", App.getAppConfig().rankName, tempMoney);
                    // The first coloured range starts after the two-character prefix and spans the
                    // rank name, so rankName "V3" colours characters 2 to 4. The second range is
                    // the trailing bonus text, measured back from the end of the formatted string.
                    vipTipView.setDualColorRange(2, 2 + App.getAppConfig().rankName.length(), getColor(R.color.color_FD3D3D),
                            temp.length() - tempMoney.length(), temp.length(), getColor(R.color.color_FD3D3D), temp);
                }
            }
        }
    }

    /**
     * Each show method first requires a non-empty channel list; on null or empty it toasts and
     * calls onDestroy without showing anything. show() runs before the adapter is touched because
     * the views and payTypeAdapter are assigned in onCreate, which Android's Dialog runs on first
     * show.
     */
    public void showDeposit(List<PayChannelBean> list, String totalAmount, String num, String extra, String amount, String channelId, int dialogType) {
        if (list == null || list.size() == 0) {
            showToast("支付渠道为空");
            onDestroy();
        } else {
            this.channelId = channelId;

            show();

            // 支付通道
            payTypeAdapter.notifyDataChanged(true, list);
            priceView.setSafeText("￥" + totalAmount);
            if (isCardMode()) {
                // Types 3 and 5 multiply by 30 and the others by 7; this branch also picks the tip
                // and title strings below.
                String weekOrMonth = dialogType == 3 || dialogType == 5 ? "30" : "7";
                String tip = num + "x" + weekOrMonth;
                // The extra-bonus tip variant is used only when extra is non-empty and not "0".
                if (!TextUtils.isEmpty(extra) && !TextUtils.equals(extra, "0")) {
                    depositTipView.setSafeText(String.format(getString(R.string.gd_tip23), totalAmount, amount, tip, extra));
                } else {
                    depositTipView.setSafeText(String.format(getString(R.string.gd_tip16), totalAmount, amount, tip));
                }
                // Total coins are num × multiplier truncated to a whole number, with an empty num
                // counted as "0". For example, num "10" with type 3 gives 300.
                String totalCoin = DecimalMath.multiplyTruncatedKeepZeros(!TextUtils.isEmpty(num) ? num : "0", weekOrMonth, 0);
                if (dialogType == 3 || dialogType == 5) {
                    tipView.setSafeText(String.format(getString(R.string.gd_tip17), amount, weekOrMonth, num, weekOrMonth, totalCoin));
                    titleView.setSafeText(String.format(getString(R.string.gd_tip18), "月"));
                } else {
                    tipView.setSafeText(String.format(getString(R.string.gd_tip19), amount, weekOrMonth, num, weekOrMonth, totalCoin));
                    titleView.setSafeText(String.format(getString(R.string.gd_tip18), "周"));
                }
            } else {
                // Outside card mode the total adds num to amount, so amount "100" and num "20"
                // show 120. When num is empty or "0", the amount alone is shown.
                if (!TextUtils.isEmpty(num) && !TextUtils.equals(num, "0")) {
                    depositTotalView.setSafeText(String.format(getString(R.string.gd_tip14), DecimalMath.addTruncated(amount, num, 0)));
                    if (!TextUtils.isEmpty(extra) && !TextUtils.equals(extra, "0")) {
                        depositTipView.setSafeText(String.format(getString(R.string.gd_tip20), amount, num, extra));
                    } else {
                        depositTipView.setSafeText(String.format(getString(R.string.gd_tip13), amount, num));
                    }
                } else {
                    depositTotalView.setSafeText(String.format(getString(R.string.gd_tip14), amount));
                    if (!TextUtils.isEmpty(extra) && !TextUtils.equals(extra, "0")) {
                        depositTipView.setSafeText(String.format(getString(R.string.gd_tip22), amount, extra));
                    } else {
                        depositTipView.setSafeText(String.format(getString(R.string.gd_tip8), amount));
                    }
                }
                // The VIP row is updated only in play mode, since vipRootView is not bound in card
                // mode.
                updateVipTip(amount, totalAmount);
            }
        }
    }

    /**
     * Sets a fixed title, shows amount as the price and money verbatim as the total, and hides the
     * deposit tip while keeping its space. Empty arguments to updateVipTip hide the VIP row.
     */
    public void showPaidPending(List<PayChannelBean> list, String amount, String channelId, String money) {
        if (list == null || list.size() == 0) {
            showToast("支付渠道为空");
            onDestroy();
        } else {
            this.channelId = channelId;

            show();

            titleView.setSafeText(getString(R.string.tz_to_be_paid));

            // 支付通道
            payTypeAdapter.notifyDataChanged(true, list);
            priceView.setSafeText("￥" + amount);
            depositTotalView.setSafeText(money);
            depositTipView.setVisibility(View.INVISIBLE);
            updateVipTip("", "");
        }
    }

    /**
     * Works like showPaidPending, but also stores account and shows it through the tz_tip4 format
     * instead of a money text.
     */
    public void showTransferPending(List<PayChannelBean> list, String amount, String account, String channelId) {
        if (list == null || list.size() == 0) {
            showToast("支付渠道为空");
            onDestroy();
        } else {
            this.channelId = channelId;

            this.account = account;

            show();

            titleView.setSafeText(getString(R.string.tz_to_be_paid));

            // 支付通道
            payTypeAdapter.notifyDataChanged(true, list);
            priceView.setSafeText("￥" + amount);
            depositTotalView.setSafeText(String.format(getString(R.string.tz_tip4), account));
            depositTipView.setVisibility(View.INVISIBLE);
            updateVipTip("", "");
        }
    }

    /**
     * Behaves the same as showPaidPending.
     */
    public void showWaitingPayment(List<PayChannelBean> list, String amount, String channelId, String money) {
        if (list == null || list.size() == 0) {
            showToast("支付渠道为空");
            onDestroy();
        } else {
            this.channelId = channelId;

            show();

            titleView.setSafeText(getString(R.string.tz_to_be_paid));

            // 支付通道
            payTypeAdapter.notifyDataChanged(true, list);
            priceView.setSafeText("￥" + amount);
            depositTotalView.setSafeText(money);
            depositTipView.setVisibility(View.INVISIBLE);
            updateVipTip("", "");
        }
    }

    /**
     * Keeps the existing title, shows amount as the total and money as the deposit tip. Unlike the
     * other pending views, it computes the VIP bonus from amount and totalAmount.
     */
    public void showPlanPending(List<PayChannelBean> list, String totalAmount, String amount, String channelId, String money) {
        if (list == null || list.size() == 0) {
            showToast("支付渠道为空");
            onDestroy();
        } else {
            this.channelId = channelId;

            show();

            // 支付通道
            payTypeAdapter.notifyDataChanged(true, list);
            priceView.setSafeText("￥" + totalAmount);
            depositTotalView.setSafeText(String.format(getString(R.string.gd_tip14), amount));
            depositTipView.setSafeText(money);

            updateVipTip(amount, totalAmount);
        }
    }

    /**
     * onCreate, applyLayout and showDeposit all branch on this.
     */
    public boolean isCardMode() {
        return dialogType == 4;
    }

    /**
     * True for dialog types 1, 2 and 5.
     */
    public boolean isBonusType() {
        return dialogType == 1 || dialogType == 2 || dialogType == 5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the window setup below, because applyLayout looks up its
        // views in it.
        setContentView(isCardMode() ? R.layout.dialog_game_play_card : R.layout.dialog_game_play);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Same test as isCardMode.
        if (dialogType == 4) {
            setupCardWindow(window, lp);
        } else {
            setupPlayWindow(window, lp);
        }

        priceView = findViewById(R.id.tv_price);
        depositTipView = findViewById(R.id.tv_deposit_tip);

        // tv_deposit_total and vip
        if (isCardMode()) {
            tipView = findViewById(R.id.tv_tip);
        } else {
            depositTotalView = findViewById(R.id.tv_deposit_total);
            vipRootView = findViewById(R.id.vip_root);
            vipTipView = findViewById(R.id.vip_tip);
            // The VIP row starts hidden until updateVipTip finds a bonus to show.
            vipRootView.setVisibility(View.GONE);
        }

        AppCompatImageView ivCoin = findViewById(R.id.coin_iv);
        coinNameView = findViewById(R.id.coin_name);
        coinTipView = findViewById(R.id.coin_tip);
        coinNameView.setSafeText("掘金卡");
        ImageLoader.load(ivCoin, R.mipmap.team_coin);

        findViewById(R.id.coin_cl).setOnClickListener(v -> onCoinCardClick(v));

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is created here on each onCreate, replacing any earlier one.
        rv.setAdapter(payTypeAdapter = new PayTypeAdapter());
        payTypeAdapter.setOnItemClickListener((adapter, v, position) -> onChannelItemClick(adapter, v, position));

        // playView was assigned inside applyLayout by the window setup above, so this line must
        // stay after it.
        playView.setOnClickListener(v -> onPlayClick(v));

    }

    /**
     * Empty hook, called from the coin card area's click.
     */
    public void onLoginRequired() {
    }

    /**
     * Empty hook, called from both close icons.
     */
    public void onCloseRequested() {
    }

    /**
     * Empty hook, called from the play button.
     */
    public void onPlayRequested() {
    }

}
