package com.selrivel.mwbox.dialog.nof;

import mvp.base.BaseView;

/**
 * Contract between NofPresenterImpl and NofDialog for claiming a challenge notification reward.
 */
public class NofContract {


    public interface NofPresenter {

        /***
         * 获取游戏挑战通知结果
         * @param tzlId 挑战Id
         */
        void getTzNof(String tzlId);
    }

    public interface NofView extends BaseView {

        /***
         * 获取到的金额
         * @param coin 获取到的金额
         */
        void showCoin(String coin);
    }
}
