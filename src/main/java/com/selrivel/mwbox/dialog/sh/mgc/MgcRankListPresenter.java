/*
 * Requests a rank list for a given type and turns the reply into one onRankList call on the
 * attached view. A loading indicator covers the request, and a toast reports an error or an empty
 * result.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.bean.sh.ShRankNewBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

public class MgcRankListPresenter extends BasePresenter<MgcRankListContract.RankListView> implements MgcRankListContract.RankListPresenter {


    @Override
    public void getShRank(final int type) {
        subscribeResult(HttpManager.getApi().getShRank(type), new HttpSubscriber<List<ShRankNewBean>>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                view.showToast(msg);
                view.onRankList(false, null);
            }

            @Override
            public void _onNext(List<ShRankNewBean> beans) {
                super._onNext(beans);
                view.hideLoading();
                // A null or empty reply counts as nothing to show, so the view gets false with a
                // null list, the same as on error; the view need only check the flag.
                if (beans != null && beans.size() != 0) {
                    view.onRankList(true, beans);
                } else {
                    view.showToast("暂无榜单排名");
                    view.onRankList(false, null);
                }
            }
        });
    }
}
