/*
 * Defines the contract between the live gift dialog and its presenter: the view receives gift,
 * balance and exchange results, and the presenter loads and exchanges.
 */
package com.selrivel.mwbox.dialog.live.giftex;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.game.LiveGiftBaseBean;
import com.selrivel.mwbox.bean.game.LiveGiftExBean;

public class LiveGiftContract {

    public interface LiveGiftView extends BaseView {

        void onGiftListLoaded(LiveGiftBaseBean giftBean);

        void onExInfoLoaded(LiveGiftExBean exBean);

        void onExchangeSuccess(String result);
    }

    public interface LiveGiftPresenterApi {

        void loadGiftList();

        void loadExchangeInfo(LiveGiftBaseBean giftBean);

        void refreshCrystal();

        void exchangeCrystal(String input);
    }
}
