/*
 * Declares an empty actions interface and an empty view interface that extends BaseView.
 */
package com.selrivel.mwbox.dialog.live.receive;

import mvp.base.BaseView;

public class LiveReceiveContract {

    public interface LiveReceiveActions {

    }

    public interface LiveReceiveView extends BaseView {

    }
}
