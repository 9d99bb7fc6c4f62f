/*
 * Declares the view and presenter interfaces for the nickname-edit screen.
 */
package com.selrivel.mwbox.ui.user.setting.name;

import mvp.base.BaseView;

public class NicknameContract {
    public interface NicknameView extends BaseView {
        void onNicknameUpdated(String nickname);
    }

    public interface NicknamePresenter {
        void updateNickname(String headName);
    }
}
