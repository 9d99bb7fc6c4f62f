/*
 * Defines both sides of the record screen: the presenter's load and delete requests, and the view
 * callbacks that deliver each page or a removed id back. Each load takes a page number and each
 * show call echoes it so the view can track paging.
 */
package com.selrivel.mwbox.ui.game.record;

import com.selrivel.mwbox.bean.game.GameRecordBean;

import java.util.List;

import mvp.base.BaseView;

public class GameRecordContract {


    public interface RecordView extends BaseView {

        void showGameRecords(int page, List<GameRecordBean> list);

        void showCurRecords(int page, List<GameRecordBean> list);

        void showDepositRecords(int page, List<GameRecordBean> list);

        void removeRecord(String id);

        void showOtherRecords(int page, int type, List<GameRecordBean> list);

        void showTzRecords(int page, List<GameRecordBean> list);
    }

    public interface RecordPresenter {

        void loadGameRecords(int page);

        void loadCurRecords(int page);

        void loadDepositRecords(int page);

        void delGameRecord(String id);

        void loadOtherRecords(int page, int type);

        void loadTzRecords(int page);
    }
}
