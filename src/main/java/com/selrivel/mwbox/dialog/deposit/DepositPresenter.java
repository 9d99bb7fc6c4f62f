/*
 * Presenter with no behaviour beyond BasePresenter, bound to the DepositContracts view.
 */
package com.selrivel.mwbox.dialog.deposit;

import mvp.base.BasePresenter;

public class DepositPresenter extends BasePresenter<DepositContracts.ViewContract> implements DepositContracts.PresenterContract {

}
