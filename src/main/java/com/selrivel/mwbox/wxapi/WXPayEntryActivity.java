/*
 * Receives WeChat Pay results. onCreate builds an IWXAPI for the app's WeChat app id and passes it
 * the launching intent, and the SDK then calls back onReq or onResp on this activity. onResp turns
 * the result code into a CounterHolder posted on the default EventBus, then closes the activity.
 */
package com.selrivel.mwbox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.selrivel.mwbox.app.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.user.CounterHolder;

import app.util2.AppLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, App.getInstance().getWechatAppId(), false);
        api.handleIntent(getIntent(), this);
        AppLogger.logVerbose("WXPayEntryActivity", "==acme=onCreate=");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handled again. api
        // was already set in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        AppLogger.logVerbose("WXPayEntryActivity", "==acme=onReq, errCode =");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Result codes map to events as follows: 0 posts CounterHolder(0), -1 posts -1, and any
        // other code, including a user cancel, posts -2.
        if (resp.errCode == 0) {
            AppLogger.logVerbose("WXPayEntryActivity", "onResp=acme=支付成功");
            //发送成功
            EventBus.getDefault().post(new CounterHolder(0));
        } else if (resp.errCode == -1) {
            AppLogger.logVerbose("WXPayEntryActivity", "onResp=acme=支付失败：" + resp.errStr);
            //发送失败
            EventBus.getDefault().post(new CounterHolder(-1));
        } else {
            AppLogger.logVerbose("WXPayEntryActivity", "onResp=acme=用户取消支付：");
            EventBus.getDefault().post(new CounterHolder(-2));
        }
        // Finishes on every result, so the activity closes once the event is posted.
        finish();
    }
}
