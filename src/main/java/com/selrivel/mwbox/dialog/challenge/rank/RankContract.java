/*
 * Declares the loader, which takes a progress flag and a type string, and the view that receives
 * the rank list for that type.
 */
package com.selrivel.mwbox.dialog.challenge.rank;

import com.selrivel.mwbox.bean.game.ChallengeRankBean;

import java.util.List;

import mvp.base.BaseView;

/**
 * 排行榜Contract接口
 */

public class RankContract {
    public interface RankLoader {
        void loadRank(boolean showProgress, String type);
    }

    public interface RankView extends BaseView {
        void showRank(String type, List<ChallengeRankBean> rankList);
    }
}
