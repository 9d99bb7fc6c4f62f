/*
 * Declares what the record list needs: the presenter loads pages and claims rewards, and the view
 * receives page results and claim confirmations.
 */
package com.selrivel.mwbox.dialog.baoji;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.sh.BaoJiRecordBean;

import java.util.List;

public class BaoJiRecordContract {

    public interface View2 extends BaseView {

        void showRecords(boolean errorShow, int pageIndex, List<BaoJiRecordBean> records);

        void onReceived(String recordId);
    }

    public interface Presenter {

        void requestRecords(boolean isNeedProgress, int pageIndex);

        void getBaoJiReceive(String recordId);
    }
}
