/*
 * Declares empty view and presenter contracts for the exclusive card dialog.
 */
package com.selrivel.mwbox.dialog.card;

import mvp.base.BaseView;

public class ExclusiveCardContract {

    public interface View2 extends BaseView {

    }

    public interface Presenter {

    }
}
