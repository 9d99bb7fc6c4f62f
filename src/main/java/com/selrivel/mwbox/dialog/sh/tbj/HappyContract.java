/*
 * Declares the two sides of the card dialog. The presenter fetches cards, tasks and exchange
 * results, and the view receives each one through its matching show method.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.sh.BblCardBaseBean;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;

import java.util.List;

public class HappyContract {
    public interface View2 extends BaseView {
        /**
         * newCards is the card list taken from the same response that supplied card.
         */
        void showCard(boolean forTask, BblCardBaseBean card, List<ShNewBean> newCards);

        void showDialog();

        void showTasks(List<ShTaskBean> list);

        void showTaskResult(String taskId, String taskResult);
    }

    public interface Presenter {
        void loadCard(boolean forTask);

        void getTbjTask();

        void getTbjTaskEx(String taskId);
    }
}
