/*
 * Pairs the presenter requests for cards, tasks and task exchange with the view callbacks that
 * receive their results. BblCollectActivity implements the view side.
 */
package com.selrivel.mwbox.dialog.sh.bbl;

import com.selrivel.mwbox.bean.sh.BblCardBaseBean;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;

import java.util.List;

import mvp.base.BaseView;

public class BblContract {

    public interface BblPresenter {
        /**
         * The activity always passes false here.
         */
        void loadCards(boolean pull);

        void getBblTask();

        void getBblTaskEx(String gid);
    }

    public interface BblView extends BaseView {

        void showTasks(List<ShTaskBean> list);

        void showCards(boolean pull, BblCardBaseBean body, List<ShNewBean> list);

        void showDialog();

        void onExchangeResult(String gid, String msg);
    }


}
