/*
 * Links the teenager-mode dialog to a presenter that turns the mode on or off with a
 * four-character password.
 */
package com.selrivel.mwbox.dialog.game.realname;

import mvp.base.BaseView;

public class TeenagersContract {

    public interface TeenagersView extends BaseView {

        void onModeEnabled();

        void onPasswordResult(String pwd);
    }

    public interface TeenagersActions {

        void openTeenagersMode(String pwd);

        void closeTeenagersMode(String pwd);
    }
}
