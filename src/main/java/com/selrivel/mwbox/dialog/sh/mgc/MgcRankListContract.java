/*
 * Pairs a rank query that takes an int type with a view callback that receives a show flag and the
 * list of ranks to display.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.sh.ShRankNewBean;

import java.util.List;

public class MgcRankListContract {

    public interface RankListPresenter {
        /**
         * 查询排行榜
         */
        void getShRank(int type);
    }


    public interface RankListView extends BaseView {

        void onRankList(boolean isShow, List<ShRankNewBean> rankList);

    }

}
