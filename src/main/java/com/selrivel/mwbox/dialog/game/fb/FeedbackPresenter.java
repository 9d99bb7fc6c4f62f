/*
 * Supplies the feedback dialog with a fixed list of issue choices and posts the chosen report to
 * the server. loadFeedbackItems builds the list locally, with no request, and hands it straight
 * back through showFeedbackItems. submitFeedback sends the report and drives the view's loading
 * indicator, toast and onFeedbackSent callback from the request's start, success and error events.
 */
package com.selrivel.mwbox.dialog.game.fb;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.bean.game.FKBean;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

import mvp.base.BasePresenter;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackActions {

    @Override
    public void loadFeedbackItems(int gameType) {
        // A new list is built on each call, and a gameType that matches no case below leaves it
        // empty; the empty list is still passed to the view.
        List<FKBean> items = new ArrayList<>();
        // Types that share a case share one list: 1, 9 and 10 get four entries, 8 and 3 get seven,
        // 2 gets five, and 4 and 5 each get the same three.
        switch (gameType) {
            case 1:
            case 9:
            case 10:
                items.add(new FKBean("机器离线/无法上机"));
                items.add(new FKBean("无法添加火药"));
                items.add(new FKBean("视频无法显示"));
                items.add(new FKBean("无法正常下机"));
                break;
            case 8:
            case 3:
                items.add(new FKBean("中奖出故障，紧急！谢谢"));
                items.add(new FKBean("机器异常/卡币"));
                items.add(new FKBean("机器离线/无法上机"));
                items.add(new FKBean("无法正常下机"));
                items.add(new FKBean("投币不出币/不加积分"));
                items.add(new FKBean("视频黑屏/不正"));
                items.add(new FKBean("玻璃较黑，请清洁"));
                break;
            case 2:
                items.add(new FKBean("机器离线/无法上机"));
                items.add(new FKBean("娃娃太少，请补充"));
                items.add(new FKBean("爪子无法移动，请处理"));
                items.add(new FKBean("视频黑屏/不正"));
                items.add(new FKBean("抓中娃娃报失败"));
                break;
            case 4:
                items.add(new FKBean("无法正常下机"));
                items.add(new FKBean("视频黑屏"));
                items.add(new FKBean("其他问题"));
                break;
            case 5:
                items.add(new FKBean("无法正常下机"));
                items.add(new FKBean("视频黑屏"));
                items.add(new FKBean("其他问题"));
                break;
        }

        view.showFeedbackItems(items);
    }

    @Override
    public void submitFeedback(String qrLink,
                               String drawId,
                               String pictureUrls,
                               String content,
                               String remark) {
        // The constant 2 is always the first argument, and the other values are forwarded in the
        // order received, so the dialog's machineCode, orderId and serialNo arrive here as qrLink,
        // drawId and pictureUrls.
        subscribeResult(HttpManager.getApi().gameFeedback(
                        2,
                        qrLink,
                        drawId,
                        pictureUrls,
                        content,
                        remark),
                new HttpSubscriber<JsonNull>() {
                    @Override
                    public void _onStart() {
                        super._onStart();
                        view.showLoading();
                    }

                    @Override
                    public void _onNext(JsonNull t) {
                        super._onNext(t);
                        view.hideLoading();
                        view.showToast("反馈成功,工作人员将会尽快处理");
                        // onFeedbackSent runs only on success and lets the dialog dismiss itself;
                        // on error the dialog stays open so the user can retry.
                        view.onFeedbackSent();
                    }

                    @Override
                    public void _onError(String errorMsg, int messageId) {
                        super._onError(errorMsg, messageId);
                        view.hideLoading();
                        view.showToast(errorMsg);
                    }
                });
    }
}
