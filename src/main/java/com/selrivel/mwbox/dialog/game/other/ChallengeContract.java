/*
 * Defines the one request the challenge dialog makes, a state lookup by machine code, and the
 * callback that receives its result.
 */
package com.selrivel.mwbox.dialog.game.other;

import com.selrivel.mwbox.bean.game.ChallengeStateBean;

import mvp.base.BaseView;

public class ChallengeContract {
    public interface ChallengeActions {
        void requestChallengeState(String machineCode);
    }

    public interface ChallengeView extends BaseView {
        void handleChallengeState(ChallengeStateBean state);
    }
}
