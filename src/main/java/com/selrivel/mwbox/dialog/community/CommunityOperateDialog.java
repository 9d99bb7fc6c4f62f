/*
 * Shows a bottom sheet where an operator picks one of two actions for a post, delete or make
 * visible, and confirms it. showWithSelection stores the post and operator ids, shows the dialog
 * and preselects one option. The two option views act as a radio pair through their selected
 * state. On confirm the presenter sends the request and calls onOperateSuccess, which posts an
 * ItemInfo on EventBus, shows a toast and closes the dialog one second later.
 */
package com.selrivel.mwbox.dialog.community;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.RefreshView;

import org.greenrobot.eventbus.EventBus;

import app.user.ItemInfo;
import mvp.base.BaseDialog;

/**
 * 帖子操作：删除或显示
 */
public class CommunityOperateDialog extends BaseDialog<CommunityOperatePresenter> implements CommunityOperateContract.OperateView, View.OnClickListener {
    /**
     * Both ids are set only by showWithSelection and are sent unchanged with whichever request is
     * confirmed.
     */
    private String postId;
    private String operatorId;
    public RefreshView deleteOption;
    public RefreshView visibleOption;

    public CommunityOperateDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void init() {
        presenter = new CommunityOperatePresenter();
        presenter.attachView(this);
    }

    public void showWithSelection(int type, String contentId, String userId) {
        postId = contentId;
        operatorId = userId;
        // show() comes first because Dialog.show() runs onCreate on the first showing, and
        // onCreate is what binds deleteOption and visibleOption; touching them before that would
        // hit null fields.
        show();
        // Type 1 preselects "make visible"; any other value, for example 0 or 7, preselects
        // delete.
        if (type == 1) {
            deleteOption.setSelected(false);
            visibleOption.setSelected(true);
        } else {
            deleteOption.setSelected(true);
            visibleOption.setSelected(false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Base teardown runs on every close, including the delayed close after a successful
        // operation.
        onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_close) {
            dismiss();
        } else if (id == R.id.tv_del) {
            // Each option tap selects it and clears the other, so normal tapping keeps exactly one
            // option selected.
            deleteOption.setSelected(true);
            visibleOption.setSelected(false);
        } else if (id == R.id.tv_visible) {
            deleteOption.setSelected(false);
            visibleOption.setSelected(true);
        } else if (id == R.id.tv_confirm) {
            // Delete is checked first, so it wins if both are ever selected; the toast covers the
            // case where neither is.
            boolean del = deleteOption.isSelected();
            boolean visible = visibleOption.isSelected();
            if (del) {
                presenter.deletePost(postId, operatorId);
            } else if (visible) {
                presenter.makeVisible(postId, operatorId);
            } else {
                showToast("至少选择一个操作项");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_community_operate);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window spans the full width, is as tall as its content, and sits at the bottom of
        // the screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        deleteOption = findViewById(R.id.tv_del);
        visibleOption = findViewById(R.id.tv_visible);
        deleteOption.setOnClickListener(this);
        visibleOption.setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onOperateSuccess(int action, String postId) {
        // 6：显示 7：删除
        EventBus.getDefault().post(new ItemInfo(action, postId));
        // Code 7 gives the delete message; any other code, such as 6, gives the generic "set"
        // message.
        showToast(action == 7 ? "帖子删除成功..." : "帖子设置成功...");
        // The close is posted on the option view's handler one second later. dismissIfShowing
        // checks isShowing first, so nothing happens if the operator has already closed the
        // dialog.
        deleteOption.postDelayed(this::dismissIfShowing, 1000);
    }
}
