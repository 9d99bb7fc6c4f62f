/*
 * Implements UserTabContract.Presenter for the user tab screen. loadTabs builds the tab list
 * locally with no request. Every other method sends one API request through subscribeResult, and
 * an HttpSubscriber forwards the result to the inherited view. loadUserRzInfo, refreshRzInfo and
 * loadRzStatus all send the same getUserRzInfo request; they differ only in which view callback
 * gets the bean and in whether loading and error toasts are shown. All callbacks use view
 * directly, so they assume it has been set.
 */
package com.selrivel.mwbox.ui.user.main;

import android.text.TextUtils;

import app.common.AppConstants;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.GameScoreCoinV3Bean;
import com.selrivel.mwbox.bean.me.MeTabBean;
import com.selrivel.mwbox.bean.me.UserRzInfoBen;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UserTabPresenter extends BasePresenter<UserTabContract.View> implements UserTabContract.Presenter {

    /**
     * Resolves a resource id by name. Channel "6" appends "_dk", channel "7" appends "_sj", and
     * any other channel uses the key as given. For example, key "user_tab_ex" on channel "7" looks
     * up "user_tab_ex_sj".
     */
    private int getTabValueForChannel(String channelCode, String key) {
        if (TextUtils.equals("6", channelCode)) {
            return AppUtils.getResourceId(App.getInstance(), key + "_dk");
        }
        if (TextUtils.equals("7", channelCode)) {
            return AppUtils.getResourceId(App.getInstance(), key + "_sj");
        }
        return AppUtils.getResourceId(App.getInstance(), key);
    }

    @Override
    public void loadTeenagersState() {
        // The loading indicator starts in _onStart and is hidden on both error and success. A null
        // Boolean result is shown as false.
        subscribeResult(HttpManager.getApi().getTeenagersState(), new HttpSubscriber<Boolean>() {
            @Override
            public void _onError(String e, int code) {
                super._onError(e, code);
                view.hideLoading();
                view.showToast(e);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(Boolean data) {
                super._onNext(data);
                view.hideLoading();
                view.showTeenagersState(data != null && data);
            }
        });
    }

    @Override
    public void loadUserRzInfo() {
        // A successful response with a null bean only hides loading; showRzDetail is not called.
        subscribeResult(HttpManager.getApi().getUserRzInfo(""), new HttpSubscriber<UserRzInfoBen>() {
            @Override
            public void _onError(String e, int code) {
                super._onError(e, code);
                view.hideLoading();
                view.showToast(e);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(UserRzInfoBen bean) {
                super._onNext(bean);
                view.hideLoading();
                if (bean != null) {
                    view.showRzDetail(bean);
                }
            }
        });
    }

    @Override
    public void loadTabs() {
        // The insertion order is the display order. Types 2 and 3 are the rows
        // UserTabAdapter.updateTips edits; most other rows use type 0.
        List<MeTabBean> list = new ArrayList<>();
        String channelCode = App.getInstance().getChannelCode();
        // Feature flag 0 gates the first three rows, so with it disabled the list starts at the
        // type 2 row.
        if (App.getAppConfig().isEnabled(0)) {
            list.add(new MeTabBean(0, getTabValueForChannel(channelCode, "user_tab_ex"), App.getInstance().getString(R.string.ex_title), "ddBox://mall/mall/exchange?login=true"));
            list.add(new MeTabBean(0, getTabValueForChannel(channelCode, "user_tab_vr"), App.getInstance().getString(R.string.user_vr), "ddBox://mall/mall/vipReward?login=true"));
            list.add(new MeTabBean(false, 1, 0, getTabValueForChannel(channelCode, "user_tab_invite"), App.getInstance().getString(R.string.user_invite), AppConstants.SHARE_URL));
        }
        // The type 2 row is always present, unlike the type 3 row below, which depends on feature
        // flag 2.
        list.add(new MeTabBean(2, getTabValueForChannel(channelCode, "user_tab_phone"), App.getInstance().getString(R.string.user_phone_rz), "ddBox://mall/mall/phoneVerification?page=0&login=true"));
        if (App.getAppConfig().isEnabled(2)) { // 实名认证
            list.add(new MeTabBean(3, getTabValueForChannel(channelCode, "user_tab_rz"), App.getInstance().getString(R.string.user_name_rz), "ddBox://mall/mall/gameVerification?login=true"));
        }
        list.add(new MeTabBean(0, getTabValueForChannel(channelCode, "user_tab_record"), App.getInstance().getString(R.string.user_record), "ddBox://mall/mall/gameRecord?page=0&login=true"));
        list.add(new MeTabBean(0, getTabValueForChannel(channelCode, "user_tab_about"), App.getInstance().getString(R.string.user_about), AppConstants.ABOUT_URL));
        list.add(new MeTabBean(0, getTabValueForChannel(channelCode, "user_tab_feedback"), App.getInstance().getString(R.string.user_cooperation), "ddBox://mall/mall/feedback?login=true"));
        list.add(new MeTabBean(4, getTabValueForChannel(channelCode, "user_tab_tm"), App.getInstance().getString(R.string.teenagers_model), "ddBox://mall/mall/gameTeenagers?login=true"));
        list.add(new MeTabBean(true, 0, getTabValueForChannel(channelCode, "user_tab_privacy"), App.getInstance().getString(R.string.user_privacy), AppConstants.RISK_WARNING_URL));
        view.showTabs(list);
    }

    @Override
    public void refreshRzInfo() {
        // Silent refresh with no loading indicator and no error handler. When the user is not
        // logged in, it returns without any view call.
        if (!App.getAppConfig().isLogin()) {
            return;
        }
        subscribeResult(HttpManager.getApi().getUserRzInfo(""), new HttpSubscriber<UserRzInfoBen>() {
            @Override
            public void _onNext(UserRzInfoBen bean) {
                super._onNext(bean);
                if (bean != null) {
                    view.showRzStatus(bean);
                }
            }
        });
    }

    @Override
    public void loadGameScore() {
        // The view always gets exactly one showGameScore call. The value is null when logged out,
        // on a request error, or when the bean or its score is missing.
        if (App.getAppConfig().isLogin()) {
            subscribeResult(HttpManager.getApi().getGameScoreV3(AppConstants.GAME_API_URL + "game/user/v3/score"),
                    new HttpSubscriber<GameScoreCoinV3Bean>() {
                        @Override
                        public void _onError(String e, int code) {
                            super._onError(e, code);
                            view.showGameScore(null);
                        }

                        @Override
                        public void _onNext(GameScoreCoinV3Bean bean) {
                            super._onNext(bean);
                            if (bean != null && bean.score != null) {
                                // The score object is initialised here, so the view receives it
                                // already prepared.
                                bean.score.initScoreCoinBean();
                                bean.score.setSpLevel();
                                // An empty cardNum is replaced with "0" before the bean reaches
                                // the view.
                                if (TextUtils.isEmpty(bean.cardNum)) {
                                    bean.cardNum = "0";
                                }
                                view.showGameScore(bean);
                            } else {
                                view.showGameScore(null);
                            }
                        }
                    });
        } else {
            view.showGameScore(null);
        }
    }

    @Override
    public void loadRzStatus() {
        // Same request as loadUserRzInfo, with the same loading and toast handling, but the bean
        // goes to showRzVerify.
        subscribeResult(HttpManager.getApi().getUserRzInfo(""), new HttpSubscriber<UserRzInfoBen>() {
            @Override
            public void _onError(String e, int code) {
                super._onError(e, code);
                view.hideLoading();
                view.showToast(e);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(UserRzInfoBen bean) {
                super._onNext(bean);
                view.hideLoading();
                if (bean != null) {
                    view.showRzVerify(bean);
                }
            }
        });
    }
}
