/*
 * Pairs the guan dialog's presenter, which loads the summary, claims coins and fetches records,
 * with the view methods that receive each of those three results.
 */
package com.selrivel.mwbox.dialog.guan;

import com.selrivel.mwbox.bean.game.GameRecordBean;
import com.selrivel.mwbox.bean.me.GuanBean;

import java.util.List;

import mvp.base.BaseView;

public class GuanContract {

    public interface GuanPresenter {
        void getAppGuan();

        void getGuanReceive();

        void getGuanRecord();
    }

    public interface GuanView extends BaseView {
        void showGuan(GuanBean bean);

        void showReceived();

        void showRecords(List<GameRecordBean> list);
    }
}
