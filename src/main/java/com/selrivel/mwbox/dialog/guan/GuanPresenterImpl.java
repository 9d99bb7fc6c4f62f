/*
 * Fetches the guan data over HTTP and feeds each result to the attached view, with a loading
 * indicator shown for the length of each request. Each of the three calls wraps an API observable
 * in an HttpSubscriber whose start, error and success callbacks drive the view. The summary is
 * normalised before display: empty coin amounts become "0", long nicknames are shortened and
 * scores become display messages. A failed summary load passes null on to the view so it can
 * close, while a failed claim or record load only shows a toast.
 */
package com.selrivel.mwbox.dialog.guan;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.base.AutoBean;
import com.selrivel.mwbox.bean.game.GameRecordBean;
import com.selrivel.mwbox.bean.me.GuanBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

import mvp.base.BasePresenter;
import app.util2.DecimalMath;

public class GuanPresenterImpl extends BasePresenter<GuanContract.GuanView> implements GuanContract.GuanPresenter {
    @Override
    public void getAppGuan() {
        subscribeResult(HttpManager.getApi().getAppGuan(), new HttpSubscriber<GuanBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
                // null tells the dialog to tear itself down instead of appearing.
                view.showGuan(null);
            }

            @Override
            public void _onNext(GuanBean bean) {
                super._onNext(bean);
                view.hideLoading();
                if (bean != null) {
                    // Empty amounts are replaced with "0" and any other value goes through
                    // DecimalMath.strToScale with scale 0; the dialog's claim check relies on this
                    // "0".
                    bean.lastCoin = TextUtils.isEmpty(bean.lastCoin) ? "0" : DecimalMath.strToScale(bean.lastCoin, 0);
                    bean.currentCoin = TextUtils.isEmpty(bean.currentCoin) ? "0" : DecimalMath.strToScale(bean.currentCoin, 0);
                    if (bean.coinList != null && bean.coinList.size() > 0) {
                        // A name of up to 7 characters stays whole, while an 8-character name
                        // becomes its first 5 characters plus "..", 7 characters in all.
                        for (AutoBean autoBean : bean.coinList) {
                            // Long nicknames are cut to five characters for the switcher
                            autoBean.nickName = !TextUtils.isEmpty(autoBean.nickName) && autoBean.nickName.length() > 7 ?
                                    (autoBean.nickName.substring(0, 5) + "..") : autoBean.nickName;
                            // The score field is overwritten with the full display message, so
                            // after this it no longer holds a bare number.
                            autoBean.score = String.format("成功领取%s币", autoBean.score);
                        }
                    }
                }
                // A null bean from the server also reaches showGuan, which then closes the dialog.
                view.showGuan(bean);
            }
        });
    }

    @Override
    public void getGuanReceive() {
        subscribeResult(HttpManager.getApi().getGuanReceive(), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                // A failed claim leaves the button state unchanged.
                view.showToast(message);
            }

            @Override
            public void _onNext(JsonNull bean) {
                super._onNext(bean);
                view.hideLoading();
                view.showToast(R.string.guan_receive_suc);
                view.showReceived();
            }
        });
    }

    @Override
    public void getGuanRecord() {
        subscribeResult(HttpManager.getApi().getGuanRecord(), new HttpSubscriber<List<GameRecordBean>>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onNext(List<GameRecordBean> records) {
                super._onNext(records);
                view.hideLoading();
                // A missing or empty list gives a toast instead of opening an empty record dialog.
                if (records == null || records.size() <= 0) {
                    view.showToast(R.string.guan_record);
                    return;
                }
                view.showRecords(records);
            }
        });
    }
}
