/*
 * Pairs a rank-list view, which receives a success flag and a list, with a presenter that loads
 * ranks for a tab.
 */
package com.selrivel.mwbox.dialog.sh.bbl;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.sh.ShRankNewBean;

import java.util.List;

public class ShRankContract {

    public interface View2 extends BaseView {

        void showRankList(boolean success, List<ShRankNewBean> testList);
    }

    public interface Presenter {

        void getShRank(int rankTab);
    }
}
