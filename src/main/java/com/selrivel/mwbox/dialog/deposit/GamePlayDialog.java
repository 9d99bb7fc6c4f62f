/*
 * A payment dialog that takes a chosen pay channel and an optional coin card, asks
 * DepositPresenter3 to create a deposit order, then starts Alipay, WeChat pay or an in-app web
 * page according to the order's type. The chosen card lives in cardId, which showCoinCard sets
 * either from the CoinCardDialog callback or from the presenter, and it is sent with each created
 * deposit. Payment outcomes arrive three ways: Alipay through payHandler, WeChat through a
 * CounterHolder EventBus event, and web pay through the activity resuming. A success or a return
 * from web pay closes the dialog. Every dismiss posts the platform order number, unregisters from
 * EventBus and tears down the card dialog, which is why onCreate registers again each time.
 */
package com.selrivel.mwbox.dialog.deposit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alipay.sdk.app.PayTask;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.PayOrderBean;
import com.selrivel.mwbox.bean.base.PayResult;
import com.selrivel.mwbox.bean.base.PayWxResult;
import com.selrivel.mwbox.bean.pay.CoinCardBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.ui.web.WebActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import app.user.CounterHolder;
import app.user.FlagHolder;
import app.user.NameHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GamePlayDialog extends DepositBaseDialog<DepositPresenter3> implements DepositContract.View2, LifecycleObserver {

    /**
     * The value 1 is the amountType that showDepositOrder sends to Alipay.
     */
    private final int payType = 1; // 支付宝
    private IWXAPI wxApi;

    private String cardId;
    private CoinCardDialog cardDialog;
    private String platformOrder;
    /**
     * Set only after a web pay page is launched, so the next activity resume closes the dialog. It
     * is cleared whenever an order result arrives.
     */
    private boolean waitingForWebPay = false;

    public GamePlayDialog(@NonNull BaseActivity activity, boolean bottomStyle, int playMode, String playAccount) {
        // Passes 1 as the pay type.
        super(activity, bottomStyle, playMode, 1, playAccount);
    }

    public GamePlayDialog(@NonNull BaseActivity activity, boolean bottomStyle, int playMode, int payType, String playAccount) {
        super(activity, bottomStyle, playMode, payType, playAccount);
    }

    public GamePlayDialog(@NonNull BaseActivity activity, int payType, String playAccount) {
        // Always bottom style, with playMode -1.
        super(activity, true, -1, payType, playAccount);
    }

    @Override
    public void init() {
        presenter = new DepositPresenter3();
        presenter.attachView(this);
    }

    @Override
    public void onLoginRequired() {
        // Reloads coin cards with the card id chosen by the last showCoinCard call.
        presenter.loadCoinCards(cardId, isBonusType());
    }

    @Override
    public void onPlayRequested() {
        // Quick repeat taps are ignored, so one tap creates at most one order.
        if (AppUtils.isFastClick()) {
            return;
        }
        // Null when the channel list has no entry at the selected position, for example when it is
        // empty.
        PayChannelBean payChannel = payTypeAdapter.getSelectedChannel();
        if (payChannel == null) {
            showToast("支付渠道为空");
            return;
        }
        presenter.createDeposit(dialogType, payChannel.channel, payChannel.channelType, channelId, account, subtitle, cardId);
    }

    @Override
    public void onCloseRequested() {
        dismiss();
    }

    public void createOrder(String banCardAccount, String amount, String remark) {
        presenter.loadTransferChannels(banCardAccount, amount, remark);
    }

    public void createOrderWithExtra(String playAccount, String playGameName, String amount, String remark) {
        presenter.loadPlanChannels(playAccount, playGameName, amount, remark);
    }

    public void submitPayWithoutChannels(String playAccount, String playGameName, String amount, String remark, String bonusRatio, int gameId) {
        submitPay(null, playAccount, playGameName, amount, remark, bonusRatio, gameId);
    }

    public void submitPay(List<PayChannelBean> cardPayChannels, String playAccount, String playGameName, String amount, String remark, String bonusRatio, int gameId) {
        // A non-empty list is shown directly. A null or empty list makes the presenter load card
        // channels first, with the mode taken from isCardMode.
        if (cardPayChannels != null && cardPayChannels.size() > 0) {
            showCardChannels(cardPayChannels, playAccount, playGameName, amount, remark, bonusRatio, gameId);
        } else {
            // 加载卡支付渠道
            presenter.loadCardPayChannels(isCardMode(), playAccount, playGameName, amount, remark, bonusRatio, gameId);
        }
    }

    public void checkOrderStatus(String orderNo, String amount, String remark) {
        queryOrder(orderNo, amount, remark);
    }

    public void queryOrder(String orderNo, String amount, String remark) {
        presenter.loadPayChannels(orderNo, amount, remark);
    }

    @Override
    public void showCardChannels(List<PayChannelBean> channelList, String account, String amount, String subtitle, String remark, String cardCode, int cardType) {
        showDeposit(channelList, account, amount, subtitle, remark, cardCode, cardType);
    }

    @Override
    public void showPayChannels(List<PayChannelBean> channelList, String orderNo, String amount, String subtitle) {
        // Dialog type 9 gets the paid-pending view; every other type gets the waiting-payment
        // view.
        if (dialogType == 9) {
            showPaidPending(channelList, orderNo, amount, subtitle);
        } else {
            showWaitingPayment(channelList, orderNo, amount, subtitle);
        }
    }

    @Override
    public void showTransferChannels(List<PayChannelBean> channelList, String orderNo, String amount, String subtitle) {
        showTransferPending(channelList, orderNo, amount, subtitle);
    }

    @Override
    public void showPlanChannels(List<PayChannelBean> channelList, String orderNo, String amount, String subtitle, String remark) {
        showPlanPending(channelList, orderNo, amount, subtitle, remark);
    }

    @Override
    public void showDepositOrder(PayOrderBean payOrder) {
        // Cleared first, so an earlier web pay launch cannot close the dialog after a new or null
        // order arrives.
        waitingForWebPay = false;
        if (payOrder == null) {
            return;
        }
        // 支付类型 1=支付宝 2=微信 3=网页支付
        platformOrder = payOrder.platformOrder;
        int amountType = payOrder.amountType;
        // An empty orderInfo or a null wxOrderInfo leaves the dialog open with nothing launched.
        if (amountType == payType) {
            // 调起支付宝支付
            if (!TextUtils.isEmpty(payOrder.orderInfo)) {
                payByAlipay(payOrder.orderInfo);
            }
        } else if (amountType == 2) {
            if (payOrder.wxOrderInfo != null) {
                // 调起微信支付
                final PayReq req = new PayReq();
                PayWxResult payWxResult = payOrder.wxOrderInfo;
                req.appId = payWxResult.appId;
                req.partnerId = payWxResult.partnerid;
                req.prepayId = payWxResult.prepayid;
                req.packageValue = payWxResult.packageX;
                req.nonceStr = payWxResult.nonceStr;
                req.timeStamp = payWxResult.timeStamp;
                req.sign = payWxResult.sign;

                wxApi.sendReq(req);
            }
        } else if (amountType == 3) {
            if (!TextUtils.isEmpty(payOrder.orderInfo)){
                // 打开网页支付
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("builderPar", false);
                intent.putExtra("url", payOrder.orderInfo);
                intent.putExtra("title", "支付");
                startActivity(intent);
                // Set after the page starts, so returning to the activity (ON_RESUME) dismisses
                // the dialog.
                waitingForWebPay = true;
            }
        }

    }

    @Override
    public void showCoinCards(List<CoinCardBean> coinCards) {
        // The card dialog is built lazily on first use.
        getCardDialog().showCoinCards(coinCards);
    }

    @Override
    public void show() {
        // Reset so that a dismiss without a new order posts an empty order number. Coin cards are
        // reloaded on every show.
        platformOrder = "";
        super.show();
        presenter.loadCoinCard(isBonusType());
    }

    @Override
    public void dismiss() {
        // The order number is posted before unregistering, and onDestroy then detaches the
        // lifecycle observer and destroys the card dialog. Every dismiss is therefore a full
        // teardown.
        EventBus.getDefault().post(new NameHolder(platformOrder));
        super.dismiss();
        EventBus.getDefault().unregister(this);
        onDestroy();
    }

    /**
     * payV2 blocks until Alipay returns, so it runs on a new thread. Its result map comes back
     * through payHandler with what = 1.
     */
    private void payByAlipay(final String info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(info, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                getPayHandler(GamePlayDialog.this).sendMessage(msg);
            }
        }).start();
    }
    /**
     * Bound to the looper of the thread that creates the dialog, so handleMessage runs there
     * rather than on the payment thread.
     */
    private Handler payHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Posts FlagHolder 0 on success and -1 for any other status. Only success
                        // closes the dialog.
                        EventBus.getDefault().post(new FlagHolder(0));

                        if (isShowing()) {
                            dismiss();
                        }
                    } else {
                        EventBus.getDefault().post(new FlagHolder(-1));
                    }
                    break;
            }
        }
    };

    /**
     * Static accessor the payment thread uses to reach this dialog's handler.
     */
    public static Handler getPayHandler(GamePlayDialog gamePlayDialog) {
        return gamePlayDialog.payHandler;
    }

    private CoinCardDialog getCardDialog() {
        if (cardDialog == null) {
            // Each toggle in the card dialog goes straight into showCoinCard, which updates cardId
            // and the tip text.
            cardDialog = new CoinCardDialog(activity, bottomStyle, cardBean -> showCoinCard(cardBean));
        }
        return cardDialog;
    }

    @Override
    public void showCoinCard(CoinCardBean item) {
        // Three cases apply. A null or disabled card clears cardId and shows the no-card hint. An
        // enabled card not in use clears cardId and asks the user to choose one. A card in use
        // sets cardId and shows its rate: a cardRate of 5 gives "额外获赠5%", since %% prints a
        // literal percent sign.
        if (item == null || !item.mEnabled) {
            cardId = "";
            coinTipView.setTextColor(getColor(R.color.color_808080));
            coinTipView.setSafeText("暂无可用掘金卡");
        } else if (!item.mUse) {
            cardId = "";
            coinTipView.setTextColor(getColor(R.color.color_808080));
            coinTipView.setSafeText("请选择掘金卡");
        } else {
            cardId = item.cardId;
            coinTipView.setTextColor(getColor(R.color.color_FD3D3D));
            coinTipView.setSafeText(String.format("额外获赠%s%%", item.cardRate));
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        if (isShowing()){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistering first stops a repeated onCreate from registering twice, which EventBus
        // would reject with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        activity.getLifecycle().addObserver(this);

        // The WeChat API is registered with the app id here, before showDepositOrder can call
        // sendReq.
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp(App.getInstance().getWechatAppId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The card dialog is destroyed and dropped, so the next getCardDialog builds a fresh one.
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
        if (cardDialog != null) {
            cardDialog.onDestroy();
            cardDialog = null;
        }
    }

    /**
     * 微信结果处理
     * @param flag 微信支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayWxEvent(CounterHolder flag) {
        // Value 0 closes a showing dialog; any other value leaves it open.
        if (flag.value == 0 && isShowing()) {
            dismiss();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Closes only after a web pay page was launched for the latest order and the user has come
        // back.
        if (waitingForWebPay && isShowing()) {
            dismiss();
        }
    }
}
