/*
 * Fetches the leaderboards and hands the view only the list whose gameRoom matches the requested
 * room id. The isLoading flag decides whether the spinner shows on start and whether an error
 * message is toasted. Every success or error path ends with showRank, where null means nothing to
 * show.
 */
package com.selrivel.mwbox.dialog.dz;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.bean.game.GameDzRankBase;
import com.selrivel.mwbox.bean.game.GameDzRankBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.List;

public class DzRankPresenter extends BasePresenter<DzRankContract.RankView> implements DzRankContract.RankPresenter {

    /**
     * Returns null for an empty room id or when no entry matches. The first match wins if several
     * entries share a gameRoom. sourceList must be non-null, which loadRank checks before calling.
     */
    private List<GameDzRankBean> findRankList(String paramRoom, List<GameDzRankBase> sourceList) {
        if (TextUtils.isEmpty(paramRoom)) {
            return null;
        }
        for (GameDzRankBase rankBase : sourceList) {
            if (TextUtils.equals(paramRoom, rankBase.gameRoom)) {
                return rankBase.rankList;
            }
        }
        return null;
    }

    @Override
    public void loadRank(boolean isLoading, String roomId) {
        subscribeResult(HttpManager.getApi().getDzRank(roomId, 50), new HttpSubscriber<List<GameDzRankBase>>() {
            @Override
            public void _onStart() {
                super._onStart();
                if (isLoading) {
                    view.showLoading();
                }
            }

            @Override
            public void _onNext(List<GameDzRankBase> list) {
                super._onNext(list);
                view.hideLoading();
                if (list != null && list.size() > 0) {
                    view.showRank(isLoading, findRankList(roomId, list));
                } else {
                    view.showRank(isLoading, null);
                }
            }

            @Override
            public void _onError(String msg, int code) {
                super._onError(msg, code);
                view.hideLoading();
                if (isLoading) {
                    view.showToast(msg);
                }
                // showRank is still called with null after an error, so an opening load with
                // closeOnDestroy set still closes or destroys the dialog.
                view.showRank(isLoading, null);
            }
        });
    }
}
