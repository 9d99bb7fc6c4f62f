/*
 * Links the rank dialog with its presenter: the presenter loads day or week rankings and passes
 * each result, or null, to the matching show method.
 */
package com.selrivel.mwbox.dialog.live.rank;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.game.LiveRankBaseBean;

public class LiveRankContract {

    public interface View2 extends BaseView {

        void showDayRank(boolean isRefresh, LiveRankBaseBean bean);

        void showWeekRank(LiveRankBaseBean bean);
    }

    public interface Presenter {

        void loadDayRank(boolean isRefresh);

        void loadWeekRank();
    }
}
