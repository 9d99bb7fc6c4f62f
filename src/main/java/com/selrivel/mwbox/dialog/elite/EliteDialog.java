/*
 * A presenter bound to EliteContract.EliteView that adds no members beyond BasePresenter.
 */
package com.selrivel.mwbox.dialog.elite;

import mvp.base.BasePresenter;

public class EliteDialog extends BasePresenter<EliteContract.EliteView> implements EliteContract.ElitePresenter {

}
