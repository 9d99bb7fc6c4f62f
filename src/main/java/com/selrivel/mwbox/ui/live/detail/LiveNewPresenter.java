package com.selrivel.mwbox.ui.live.detail;

import mvp.base.BasePresenter;

/**
 * Presenter created by LiveNewActivity.initViews. It adds nothing to BasePresenter.
 */
public class LiveNewPresenter extends BasePresenter<LiveContract.LiveView> implements LiveContract.LivePresenter {
}
