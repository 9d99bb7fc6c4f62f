/*
 * Pairs the real-name dialog's view callbacks with the presenter's two network steps: check
 * existing verification, then submit ID card and name.
 */
package com.selrivel.mwbox.dialog.game.realname;

import mvp.base.BaseView;

public class RealNameContract {

    public interface RealNameView extends BaseView {

        void onVerified();

        void onVerifyResult(boolean b, String idCard, String realName);
    }

    public interface RealNameActions {

        void getGameRz(String idCard, String realName);

        void verifyRealName(String idCard, String realName);
    }
}
