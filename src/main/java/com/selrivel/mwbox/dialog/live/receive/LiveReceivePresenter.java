/*
 * Presenter for the live-receive view contract; it adds no fields or behaviour beyond
 * BasePresenter.
 */
package com.selrivel.mwbox.dialog.live.receive;

import mvp.base.BasePresenter;

public class LiveReceivePresenter extends BasePresenter<LiveReceiveContract.LiveReceiveView>
        implements LiveReceiveContract.LiveReceiveActions {

    public LiveReceivePresenter() {

    }
}
