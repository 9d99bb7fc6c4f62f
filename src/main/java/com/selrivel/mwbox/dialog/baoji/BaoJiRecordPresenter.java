/*
 * Requests record pages of 10 from the HTTP API and claims rewards, reporting results back to the
 * attached view. Before delivery, each record's recoveryTime and rewardCoin are overwritten in
 * place with display text built from string resources. The adapter then shows these fields as they
 * are. On an error, loading is hidden in every case. For record loads, the toast and the error
 * callback happen only when progress was requested.
 */
package com.selrivel.mwbox.dialog.baoji;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.sh.BaoJiBaseRecordBean;
import com.selrivel.mwbox.bean.sh.BaoJiRecordBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

public class BaoJiRecordPresenter extends BasePresenter<BaoJiRecordContract.View2> implements BaoJiRecordContract.Presenter {
    @Override
    public void requestRecords(boolean showProgress, int pageIndex) {
        // The page size of 10 matches the threshold the dialog uses to enable load more.
        subscribeResult(HttpManager.getApi().getBaoJiRecord(pageIndex, 10), new HttpSubscriber<BaoJiBaseRecordBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                if (showProgress) {
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(BaoJiBaseRecordBean data) {
                super._onNext(data);
                // hideLoading is called even when this load showed no progress.
                view.hideLoading();
                if (data != null && data.burstList != null && data.burstList.size() > 0) {
                    // After formatting, these fields hold display text rather than raw values.
                    // rewardCoin combines the reward coin with recoveryNum.
                    for (BaoJiRecordBean bean : data.burstList) {
                        // 回收时间设置
                        bean.recoveryTime = String.format(App.getInstance().getString(R.string.bj_time), bean.recoveryTime);
                        // 奖励文案设置
                        bean.rewardCoin = String.format(App.getInstance().getString(R.string.bj_coin), bean.rewardCoin, bean.recoveryNum);
                    }
                }
                // With no data the view gets a null list together with the requested page index.
                view.showRecords(false, pageIndex, data != null ? data.burstList : null);
            }

            @Override
            public void _onError(String error, int code) {
                super._onError(error, code);
                view.hideLoading();
                // Refresh and load more requests fail without any toast or view update.
                if (showProgress) {
                    view.showToast(error);
                    view.showRecords(true, pageIndex, null);
                }
            }
        });
    }

    @Override
    public void getBaoJiReceive(String recordId) {
        subscribeResult(HttpManager.getApi().getBaoJiReceive(recordId), new HttpSubscriber<String>() {
            @Override
            public void _onStart() {
                super._onStart();
                // A claim always shows progress, whatever the caller passes.
                view.showLoading();
            }

            @Override
            public void _onNext(String value) {
                super._onNext(value);
                view.hideLoading();
                view.showToast("恭喜你成功领取爆机奖");
                // Passes back the same id that was claimed, so the view can mark that row locally.
                view.onReceived(recordId);
            }

            @Override
            public void _onError(String error, int code) {
                super._onError(error, code);
                view.hideLoading();
                view.showToast(error);
            }
        });
    }
}
