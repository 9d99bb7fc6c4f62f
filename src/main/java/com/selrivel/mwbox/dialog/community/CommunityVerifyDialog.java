/*
 * Shows a bottom sheet for moderating a post: the operator either deletes it or rejects it with a
 * written reason. showForPost stores the post and operator ids and shows the dialog. onCreate
 * binds the views, fills a list with preset reasons from the presenter, and tapping a reason
 * copies it into the input box. The presenter sends the request and calls onDeleteSuccess or
 * onRejectSuccess. Each posts an ItemInfo on EventBus, shows a toast and closes the dialog one
 * second later.
 */
package com.selrivel.mwbox.dialog.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.user.ItemInfo;
import mvp.base.BaseDialog;

/**
 * 审核，删除，拒绝
 */
public class CommunityVerifyDialog extends BaseDialog<CommunityVerifyPresenter> implements CommunityVerifyContract.VerifyView, View.OnClickListener {
    public MyEditText reasonInput;
    private String postId;
    private String operatorId;
    public CommunityVerifyAdapter verifyAdapter;

    public CommunityVerifyDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    /**
     * Runs one second after a success; the isShowing check skips the close if the operator already
     * closed the dialog during the wait.
     */
    private void dismissAfterDelete() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void dismissAfterReject() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * A null or empty entry leaves whatever the operator typed untouched; any other entry replaces
     * it completely.
     */
    private void fillReasonFromItem(BaseQuickAdapter adapter, View view, int position) {
        String item = verifyAdapter.getItem(position);
        if (!TextUtils.isEmpty(item)) {
            reasonInput.setTextString(item);
        }
    }

    @Override
    public void init() {
        presenter = new CommunityVerifyPresenter();
        presenter.attachView(this);
    }

    public void showForPost(String contentId, String userId) {
        postId = contentId;
        operatorId = userId;
        show();
    }

    @Override
    public void showRules(List<String> rules) {
        verifyAdapter.notifyDataChanged(true, rules);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The post id is reset on every close, so showForPost must supply it again before the next
        // use.
        postId = "";
        onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_close) {
            dismiss();
        } else if (id == R.id.tv_del) {
            // Delete goes straight to the presenter with no second confirmation, unlike reject,
            // which first checks the reason.
            presenter.deletePost(postId, operatorId);
        } else if (id == R.id.tv_confirm) {
            String reason = reasonInput.getTextString();
            // A reason of 4 characters such as "abcd" is refused and 5 or more passes. length()
            // counts UTF-16 units, so five Chinese characters are enough.
            if (TextUtils.isEmpty(reason) || reason.length() < 5) {
                showToast("拒绝原因不能为空，且不能小于5个字符");
                return;
            }
            presenter.rejectPost(postId, operatorId, reason);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_community_verify);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        reasonInput = findViewById(R.id.et_content);
        RecyclerView recyclerView = findViewById(R.id.rv);
        // One reason per row, in the order the presenter supplies them.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        verifyAdapter = new CommunityVerifyAdapter();
        recyclerView.setAdapter(verifyAdapter);

        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_del).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        verifyAdapter.setOnItemClickListener((adapter, view, position) -> {
            fillReasonFromItem(adapter, view, position);
        });
        // This runs last because the presenter calls showRules synchronously, and showRules writes
        // into verifyAdapter, which must already exist.
        presenter.loadRules();
    }

    @Override
    public void onRejectSuccess(int action, String postId, String reason) {
        // 4：拒绝
        EventBus.getDefault().post(new ItemInfo(action, postId, reason));
        showToast("帖子拒绝成功...");
        // The close is delayed on the input view's handler so the toast can be read before the
        // sheet disappears.
        reasonInput.postDelayed(this::dismissAfterReject, 1000);
    }

    @Override
    public void onDeleteSuccess(int action, String postId) {
        // 7：删除
        EventBus.getDefault().post(new ItemInfo(action, postId));
        showToast("帖子删除成功...");
        reasonInput.postDelayed(this::dismissAfterDelete, 1000);
    }
}
