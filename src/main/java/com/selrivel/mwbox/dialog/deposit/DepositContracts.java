/*
 * Empty presenter and view contracts pairing DepositPresenter with a BaseView.
 */
package com.selrivel.mwbox.dialog.deposit;

import mvp.base.BaseView;

public class DepositContracts {

    public interface PresenterContract {

    }

    public interface ViewContract extends BaseView {

    }

}
