/*
 * Shows a three-day daily gift offer with a buy button and hands the purchase to a pay dialog. A
 * caller invokes loadGif, and the presenter's result goes to showWelfare. If there is no data,
 * showWelfare tears the dialog down; otherwise it shows the dialog, fills the three day columns
 * and highlights the current sign day. The chosen day's values are kept in amount, chargeId, coin
 * and coinRate, which the buy click checks and showPayChannels passes on. While created, the
 * dialog listens on the default EventBus for pay results and dismisses itself when one reports 0.
 */
package com.selrivel.mwbox.dialog.game.welfare;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.GameWelfareBean;
import com.selrivel.mwbox.bean.game.GameWelfareCoinBean;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;

import java.util.List;

import app.user.CounterHolder;
import app.user.FlagHolder;

import app.util2.ImageLoader;

import mvp.base.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameWelfareDialog extends BaseDialog<GameWelfarePresenter> implements GameWelfareContract.GameWelfareView, View.OnClickListener {

    public AppCompatImageView numImage;
    public View numLayout1,numLayout2,numLayout3;
    public RefreshView priceTitle,giveText1,coinText1,dayText1,giveText2,
            coinText2,dayText2,giveText3,coinText3,dayText3,buyButton, buffText,buffText1,buffText2,buffText3;

    /**
     * These hold the current offer; showWelfare and applyCoinBean fill them and the buy flow reads
     * them, and an empty value blocks the purchase.
     */
    private String amount,chargeId,coinRate,coin;

    public GameWelfareDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {
        presenter = new GameWelfarePresenter();
        presenter.attachView(this);
    }

    /**
     * Starts the whole flow; nothing is shown until the presenter answers through showWelfare.
     */
    public void loadGif() {
        presenter.getGameWelfareGif();
    }

    @Override
    public void showWelfare(GameWelfareBean welfareBean) {
        // A null bean, which the presenter also sends after a failed request, ends the dialog
        // without ever showing it.
        if (welfareBean == null) {
            onDestroy();
            return;
        }
        amount = welfareBean.amount;
        chargeId = welfareBean.chargeId;
        // show() must come before the views are filled, because the first show runs onCreate,
        // which looks up every view field used below.
        show();

        String priceString = welfareBean.amount;
        priceTitle.setSafeText(String.format(getString(R.string.gw_title), priceString));
        buyButton.setSafeText(String.format(getString(R.string.gw_sign_buy), priceString));

        // Each column is filled only if its bean is not null; a missing bean leaves that column as
        // the layout draws it.
        GameWelfareCoinBean firstBean = welfareBean.getCoinBean(0);
        GameWelfareCoinBean secondBean = welfareBean.getCoinBean(1);
        GameWelfareCoinBean thirdBean = welfareBean.getCoinBean(2);

        if (firstBean != null) {
            giveText1.setSafeText(firstBean.coinRate);
            coinText1.setSafeText(String.format( getString(R.string.gw_coin), firstBean.coin));
            // An empty score hides the column's buff label but keeps its space, because an
            // INVISIBLE view still takes up room in the layout.
            if (TextUtils.isEmpty(firstBean.score)) {
                buffText1.setVisibility(View.INVISIBLE);
            } else {
                buffText1.setVisibility(View.VISIBLE);
                buffText1.setSafeText(String.format("Buff+%s",firstBean.score));
            }
        }
        if (secondBean != null) {
            giveText2.setSafeText(secondBean.coinRate);
            coinText2.setSafeText(String.format( getString(R.string.gw_coin), secondBean.coin));
            if (TextUtils.isEmpty(secondBean.score)) {
                buffText2.setVisibility(View.INVISIBLE);
            } else {
                buffText2.setVisibility(View.VISIBLE);
                buffText2.setSafeText(String.format("Buff+%s",secondBean.score));
            }
        }
        if (thirdBean != null) {
            giveText3.setSafeText(thirdBean.coinRate);
            coinText3.setSafeText(String.format( getString(R.string.gw_coin), thirdBean.coin));
            if (TextUtils.isEmpty(thirdBean.score)) {
                buffText3.setVisibility(View.INVISIBLE);
            } else {
                buffText3.setVisibility(View.VISIBLE);
                buffText3.setSafeText(String.format("Buff+%s",thirdBean.score));
            }
        }

        // Days 1 and 2 have their own branches, and any other value, such as 0 or 5, is treated as
        // day 3. For example, day 2 with chargeFlag false gives columns 1 and 2 one background and
        // column 3 the other. Column 1 then shows the obtained text, and column 2 shows the
        // sign-day text in the highlight color.
        int signDay = welfareBean.signDay;
        if (signDay == 1) {
            //第一天
            applyCoinBean(firstBean);
            numImage.setImageResource(R.mipmap.wg_n1);
            numLayout1.setBackgroundResource(R.mipmap.wg_ip);
            numLayout2.setBackgroundResource(R.mipmap.wg_in);
            numLayout3.setBackgroundResource(R.mipmap.wg_in);
            // chargeFlag changes only the current day's label: grey obtained text when it is set,
            // highlighted sign-day text when it is not.
            if (welfareBean.chargeFlag) {
                dayText1.setTextColor(getColor(R.color.color_777777));
                dayText1.setSafeText( getString(R.string.gw_obtained));
            } else {
                dayText1.setTextColor(getColor(R.color.color_ED6F02));
                dayText1.setSafeText( getString(R.string.gw_sign_day));
            }

            dayText2.setTextColor(getColor(R.color.color_777777));
            dayText2.setSafeText( getString(R.string.gw_sign_day2));

            dayText3.setTextColor(getColor(R.color.color_777777));
            dayText3.setSafeText( getString(R.string.gw_sign_day3));
        } else if (signDay == 2) {
            //第二天
            applyCoinBean(secondBean);
            numImage.setImageResource(R.mipmap.wg_n2);
            numLayout1.setBackgroundResource(R.mipmap.wg_ip);
            numLayout2.setBackgroundResource(R.mipmap.wg_ip);
            numLayout3.setBackgroundResource(R.mipmap.wg_in);

            dayText1.setTextColor(getColor(R.color.color_777777));
            dayText1.setSafeText( getString(R.string.gw_obtained));
            if (welfareBean.chargeFlag) {
                dayText2.setTextColor(getColor(R.color.color_777777));
                dayText2.setSafeText( getString(R.string.gw_obtained));
            } else {
                dayText2.setTextColor(getColor(R.color.color_ED6F02));
                dayText2.setSafeText( getString(R.string.gw_sign_day));
            }

            dayText3.setTextColor(getColor(R.color.color_777777));
            dayText3.setSafeText( getString(R.string.gw_sign_day3));
        } else {
            //第三天
            applyCoinBean(thirdBean);
            numImage.setImageResource(R.mipmap.wg_n3);
            numLayout1.setBackgroundResource(R.mipmap.wg_ip);
            numLayout2.setBackgroundResource(R.mipmap.wg_ip);
            numLayout3.setBackgroundResource(R.mipmap.wg_ip);

            dayText1.setTextColor(getColor(R.color.color_777777));
            dayText1.setSafeText( getString(R.string.gw_obtained));

            dayText2.setTextColor(getColor(R.color.color_777777));
            dayText2.setSafeText( getString(R.string.gw_obtained));
            if (welfareBean.chargeFlag) {
                dayText3.setTextColor(getColor(R.color.color_777777));
                dayText3.setSafeText( getString(R.string.gw_obtained));
            } else {
                dayText3.setTextColor(getColor(R.color.color_ED6F02));
                dayText3.setSafeText( getString(R.string.gw_sign_day));
            }
        }
    }

    /**
     * Copies the chosen day's values into the fields the buy flow uses. With a null bean, coin
     * becomes empty, so a buy click shows the missing-parameter toast. In that case the overall
     * buff label keeps whatever visibility it had, and it starts out invisible.
     */
    private void applyCoinBean(GameWelfareCoinBean coinBean) {
        if (coinBean == null) {
            coin = "";
            coinRate = "";
        } else {
            coin = coinBean.coin;
            // coinRate is stored already formatted into the tip string, and this text is what goes
            // to the pay dialog.
            coinRate = String.format(getString(R.string.gw_sign_tip1), coinBean.coinRate);
            if (TextUtils.isEmpty(coinBean.score)) {
                buffText.setVisibility(View.INVISIBLE);
            } else {
                buffText.setVisibility(View.VISIBLE);
                buffText.setSafeText(String.format(getString(R.string.buff_ratio_welfare),coinBean.score));
            }
        }
    }

    @Override
    public void dismiss() {
        // The EventBus subscription is dropped on every dismiss, so pay results no longer reach a
        // closed dialog; onCreate registers it again.
        super.dismiss();
        EventBus.getDefault().unregister(this);
        onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_buy) {
            // Parameters are checked before the fast-click guard, so a missing value still shows a
            // toast on a repeated tap.
            if (TextUtils.isEmpty(amount)|| TextUtils.isEmpty(chargeId)
                    || TextUtils.isEmpty(coin)) {
                showToast("缺少必要参数");
                return;
            }
            if (AppUtils.isFastClick()) {
                return;
            }
            // The purchase continues in showPayChannels once the channel list arrives.
            presenter.loadPayChannels();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_welfare_gift);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Unlike the tip dialog, this one wraps its content width and can be closed by an outside
        // tap. Such a tap cancels the dialog, and cancelling goes through dismiss, so the
        // unregister step there still runs.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);

        // Unregistering first keeps a single subscription if onCreate runs while the dialog is
        // still registered, since EventBus refuses to register the same subscriber twice.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        AppCompatImageView imageView = findViewById(R.id.iv_top);
        // The header image depends on the orientation, which is checked once when the dialog is
        // created.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            ImageLoader.loadResource(imageView,R.mipmap.wg_bg1);
        } else {
            ImageLoader.loadResource(imageView,R.mipmap.wg_bg4);
        }

        priceTitle = findViewById(R.id.tv_title_price);
        numImage = findViewById(R.id.iv_num);

        buffText1 = findViewById(R.id.tv_buff1);
        buffText2 = findViewById(R.id.tv_buff2);
        buffText3 = findViewById(R.id.tv_buff3);

        numLayout1 = findViewById(R.id.ll_num1);
        giveText1 = findViewById(R.id.tv_give1);
        coinText1 = findViewById(R.id.tv_coin1);
        dayText1 = findViewById(R.id.tv_day1);

        numLayout2 = findViewById(R.id.ll_num2);
        giveText2 = findViewById(R.id.tv_give2);
        coinText2 = findViewById(R.id.tv_coin2);
        dayText2 = findViewById(R.id.tv_day2);

        numLayout3 = findViewById(R.id.ll_num3);
        giveText3 = findViewById(R.id.tv_give3);
        coinText3 = findViewById(R.id.tv_coin3);
        dayText3 = findViewById(R.id.tv_day3);

        buyButton = findViewById(R.id.tv_buy);
        buffText = findViewById(R.id.tv_buff);
        // The overall buff label starts hidden, and only applyCoinBean with a non-empty score
        // shows it.
        buffText.setVisibility(View.INVISIBLE);

        RefreshView tipText = findViewById(R.id.tv_tip);
        tipText.setDualHighlight(R.color.color_EB0D0D,
                "3日以上",R.color.color_EB0D0D,
                "每日都可享受最高奖励!",R.string.gw_sign_tip);

        buyButton.setOnClickListener(this);
    }

    /**
     * Runs on the main thread; a value of 0 closes the dialog if it is on screen, and any other
     * value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onPayAlEvent(FlagHolder bean) {
        if (bean.value == 0) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Handles the other holder type the same way as onPayAlEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onPayWxEvent(CounterHolder bean) {
        if (bean.value == 0) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void showPayChannels(List<PayChannelBean> payChannelBeans) {
        // Both branches pass the same offer values, and only the orientation flag given to the pay
        // dialog differs. The list may be null when the channel request failed, and it is passed
        // on as it is.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            GamePlayDialog playDialog = new GamePlayDialog(activity,true,-1,2,"每日礼包");
            playDialog.showPlanPending(payChannelBeans,amount,coin,chargeId, coinRate);
        } else {
            GamePlayDialog playDialog = new GamePlayDialog(activity,false,-1,2,"每日礼包");
            playDialog.showPlanPending(payChannelBeans,amount,coin,chargeId,coinRate);
        }
    }
}
