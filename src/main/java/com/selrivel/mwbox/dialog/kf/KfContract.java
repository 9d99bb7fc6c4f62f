/*
 * Pairs the kf presenter's notice fetch with the view call that shows the returned image address.
 */
package com.selrivel.mwbox.dialog.kf;

import mvp.base.BaseView;

public class KfContract {

    public interface KfPresenter {
        void fetchNotice();
    }

    public interface KfView extends BaseView {
        void showQrCode(String qrUrl);
    }
}
