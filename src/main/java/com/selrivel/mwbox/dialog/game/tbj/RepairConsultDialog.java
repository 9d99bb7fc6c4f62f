/*
 * A bottom-sheet dialog for reporting a problem in a game room, with two actions: send a typed
 * message, or ask to be removed from the room. showWithInfo stores the room, server, player and
 * role identifiers that each request sends, then shows the dialog. Requests go through
 * FeedbackPresenter, which calls onConsultResult on success. The dialog counts each kind of
 * success and refuses to send that kind again.
 */
package com.selrivel.mwbox.dialog.game.tbj;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.MyEditText;

import mvp.base.BaseDialog;

public class RepairConsultDialog extends BaseDialog<FeedbackPresenter> implements TbjCallbacks.OnConsultListener, View.OnClickListener {
    public MyEditText messageInput;
    /**
     * Filled from the gameId argument of showWithInfo.
     */
    private String roomId;
    private String serverId;
    private String playerId;
    private String roleName;

    /**
     * Counters live on the instance, so they survive dismiss and re-show, and they limit the
     * instance to one successful request of each kind.
     */
    private int sendCount = 0;
    private int leaveCount = 0;

    public RepairConsultDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    @Override
    public void init() {
        // The presenter must be attached before any click sends a request, because its callbacks
        // go through the attached view.
        presenter = new FeedbackPresenter();
        presenter.attachView(this);
    }

    // 其他页面调用
    public void showWithInfo(String gameId, String serverId, String playerId, String roleName) {
        this.roomId = gameId;
        this.serverId = serverId;
        this.playerId = playerId;
        this.roleName = roleName;
        show();
    }

    @Override
    public void onConsultResult(int type) {
        // Type 0 is the leave request and any other value is a message. Counts only rise on
        // success, so a failed request can be retried.
        if (type == 0) {
            // 请求离开
            leaveCount++;
        } else {
            // 消息
            sendCount++;
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_send) {
            // 记录次数，发送信息

            if (!AppUtils.isFastClick()) {
                // The counter is checked before the text, so after one successful send even new
                // text gets the waiting notice.
                if (sendCount >= 1) {
                    showToast("您的问题已经反馈成功，请耐心等待...");
                } else {
                    String msg = messageInput.getTextString();
                    if (!TextUtils.isEmpty(msg)) {
                        presenter.onFeedback(1, roomId, serverId, playerId, msg, roleName);
                    } else {
                        showToast("输入内容不能为空");
                    }
                }
            }
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_leave) {

            if (!AppUtils.isFastClick()) {
                if (leaveCount >= 1) {
                    showToast("您的问题已经反馈成功，请耐心等待...");
                } else {
                    // The leave request needs no typed input and sends a fixed message text.
                    presenter.onFeedback(0, roomId, serverId, playerId, "请求踢出房间", roleName);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tbj_repair_consult);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // 输入框
        messageInput = findViewById(R.id.et_msg);

        // 发送
        View sendView = findViewById(R.id.tv_send);
        sendView.setOnClickListener(this);

        // 取消
        View cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        // 请求离开
        View leaveView = findViewById(R.id.tv_leave);
        leaveView.setOnClickListener(this);
    }
}
