/*
 * Declares the share presenter and the callback reporting whether the server recorded the share.
 */
package com.selrivel.mwbox.dialog.share;

import mvp.base.BaseView;

public class ShareContract {
    public interface View2 extends BaseView {
        void onShared(boolean addCoin);
    }

    public interface Presenter{
        void share();
    }
}
