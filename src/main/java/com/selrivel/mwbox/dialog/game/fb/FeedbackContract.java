/*
 * Pairs the two actions the feedback dialog calls, loading the issue list for a game type and
 * submitting one report, with the view callbacks that receive the list and the success signal.
 */
package com.selrivel.mwbox.dialog.game.fb;

import com.selrivel.mwbox.bean.game.FKBean;

import java.util.List;

import mvp.base.BaseView;

public class FeedbackContract {
    public interface FeedbackActions {
        void loadFeedbackItems(int gameType);

        void submitFeedback(String qrLink,
                            String drawId,
                            String pictureUrls,
                            String content,
                            String remark);
    }

    public interface FeedbackView extends BaseView {
        void showFeedbackItems(List<FKBean> fkList);

        void onFeedbackSent();
    }
}
