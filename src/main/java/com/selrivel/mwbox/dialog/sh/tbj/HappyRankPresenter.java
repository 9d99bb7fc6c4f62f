/*
 * Fetches one ranking list by rankType and reports it through onRankLoaded. The view gets true
 * only with a non-empty list. Errors and empty results both show a toast and then report false
 * with a null list.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.bean.sh.ShRankNewBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

public class HappyRankPresenter extends BasePresenter<RankContract.View2> implements RankContract.Presenter {
    @Override
    public void getShRank(int rankType) {
        subscribeResult(HttpManager.getApi().getShRank(rankType), new HttpSubscriber<List<ShRankNewBean>>() {
            @Override
            public void _onStart() {
                super._onStart();
                // Loading is shown on start and hidden on both outcomes before the view is told
                // the result.
                view.showLoading();
            }

            @Override
            public void _onError(String code, int errorCode) {
                super._onError(code, errorCode);
                view.hideLoading();
                view.showToast(code);
                view.onRankLoaded(false, null);
            }

            @Override
            public void _onNext(List<ShRankNewBean> list) {
                super._onNext(list);
                view.hideLoading();
                // An empty list is handled like a failure, with a fixed no-ranking toast.
                if (list == null || list.size() == 0) {
                    view.showToast("暂无榜单排名");
                    view.onRankLoaded(false, null);
                    return;
                }
                view.onRankLoaded(true, list);
            }
        });
    }
}
