/*
 * Declares the callbacks between a presenter that loads ranking data by type and a view receiving
 * the list with a success flag.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.sh.ShRankNewBean;

import java.util.List;

public class RankContract {

    public interface Presenter {
        void getShRank(int type);
    }

    public interface View2 extends BaseView {

        void onRankLoaded(boolean success, List<ShRankNewBean> result);
    }

}
