/*
 * Pairs the live-room view with its presenter; both interfaces declare nothing.
 */
package com.selrivel.mwbox.ui.live.detail;

import mvp.base.BaseView;

public class LiveContract {

    public interface LiveView extends BaseView {

    }

    public interface LivePresenter {


    }

}
