/*
 * Loads the rank list for a tab and reports to View2. Loading is shown on start and hidden on
 * either outcome. An error or an empty result calls showRankList(false, null), and only a
 * non-empty list is passed with true.
 */
package com.selrivel.mwbox.dialog.sh.bbl;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.bean.sh.ShRankNewBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

public class ShRankPresenter extends BasePresenter<ShRankContract.View2> implements ShRankContract.Presenter {

    @Override
    public void getShRank(int rankTab) {
        subscribeResult(HttpManager.getApi().getShRank(rankTab), new HttpSubscriber<List<ShRankNewBean>>() {

            @Override
            public void _onError(String errorMsg, int code) {
                super._onError(errorMsg, code);
                view.hideLoading();
                view.showToast(errorMsg);
                view.showRankList(false, null);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(List<ShRankNewBean> testList) {
                super._onNext(testList);
                view.hideLoading();
                // A null list and an empty list are handled alike: a fixed toast is shown and the
                // call is reported as a failure, so the view never receives an empty list.
                if (null == testList || 0 == testList.size()) {
                    view.showToast("暂无榜单排名");
                    view.showRankList(false, null);
                } else {
                    view.showRankList(true, testList);
                }
            }
        });
    }
}
