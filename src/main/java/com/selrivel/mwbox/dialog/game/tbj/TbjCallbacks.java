/*
 * Groups the view-side and presenter-side interfaces for the feedback flow: the dialog implements
 * OnConsultListener and the presenter implements OnFeedbackListener.
 */
package com.selrivel.mwbox.dialog.game.tbj;

import mvp.base.BaseView;

public class TbjCallbacks {
    public interface OnConsultListener extends BaseView {
        void onConsultResult(int type);
    }

    public interface OnFeedbackListener {
        // 0-请求踢出房间 1-反馈游戏问题
        void onFeedback(int type, String gameId, String serverId, String playerId, String msg, String roleName);
    }
}
