/*
 * Pairs the presenter's requests for challenge info, banners, a device lookup and a game score
 * with the view callbacks that display the info, the banners and the device dialog.
 */
package com.selrivel.mwbox.ui.challenge.main;

import mvp.base.BaseView;

import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.ChallengeBaseBean;
import com.selrivel.mwbox.bean.game.ChallengeBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;

import java.util.List;

public class ChallengeContract {

    public interface Presenter {

        void getChallengeInfo();

        void requestChallengeDevice(ChallengeBean game, int source);

        void loadBanners();

        void requestGameScore(ChallengeBean game);
    }

    public interface ChallengeView extends BaseView {

        void showChallengeInfo(ChallengeBaseBean bean);

        void showBanners(List<BannerBean> list);

        void showDeviceDialog(DeviceLitBean deviceBean, ChallengeBean challengeBean);
    }
}
