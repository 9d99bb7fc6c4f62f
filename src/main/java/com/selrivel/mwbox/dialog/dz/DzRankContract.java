/*
 * Pairs the room leaderboard's view and presenter: loadRank takes a room id, and showRank receives
 * the list with the same isLoading flag.
 */
package com.selrivel.mwbox.dialog.dz;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.game.GameDzRankBean;

import java.util.List;

public class DzRankContract {

    public interface RankView extends BaseView {

        //显示列表
        void showRank(boolean isLoading, List<GameDzRankBean> list);
    }

    public interface RankPresenter {

        //加载排名
        void loadRank(boolean isLoading, String roomId);
    }
}
