/*
 * Holds no logic; the exclusive card dialog creates it and attaches itself as its view.
 */
package com.selrivel.mwbox.dialog.card;

import mvp.base.BasePresenter;

public class ExclusiveCardPresenter extends BasePresenter<ExclusiveCardContract.View2> implements ExclusiveCardContract.Presenter {

}
