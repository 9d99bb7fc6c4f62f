/*
 * Shows a centered two-button confirmation whose texts and button actions depend on an integer
 * type chosen by one of the show methods. Each show method stores the type, and some also store
 * key and value, then opens the dialog; onClick reads the same fields to decide whether to close,
 * finish the host activity, open the deposit screen or pass key and value to the ConfirmListener.
 * Views are bound in onCreate, which the first show() triggers, so texts are set only after
 * show(). For types 3 to 5, dismissing also runs onDestroy, which drops the listener.
 */
package app.community.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;

import mvp.base.BaseDialog;

/**
 * 通用确认弹窗
 * */
public class CommunityConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Receives key and value when the confirm button is pressed; it stays null with the
     * single-argument constructor, and then confirming never reaches a callback.
     */
    private ConfirmListener listener;
    public RefreshView tvTitle;
    public RefreshView tvCancel;
    public RefreshView tvDel;

    public CommunityConfirmDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    public CommunityConfirmDialog(@NonNull BaseActivity activity, ConfirmListener listener) {
        super(activity, R.style.center_dialog);
        this.listener = listener;
    }

    /**
     * Current mode shared by showByType, onClick and dismiss: 0 generic, 1 level limit, 2 leave
     * editing, 3 pass, 4 ban, 5 unban.
     */
    private int type;

    /**
     * @param type 1=等级限制 2=离开编辑 3=通过秀贴 4=禁言 5=解禁
     * @param value 等级限制时显示的等级
     * */
    public void showByType(int type, String value) {
        this.type = type;
        // show() comes first because the first show runs onCreate, which binds tvTitle, tvCancel
        // and tvDel; setting texts before that would hit null fields.
        show();
        if (this.type == 1) {
            // For example, value "V3" gives the title 仅限V3及以上等级用户可领取.
            tvTitle.setSafeText(String.format("仅限%s及以上等级用户可领取", value));
            tvCancel.setSafeText(getString(R.string.admin_close));
            tvDel.setSafeText(getString(R.string.admin_upgrade));
        } else if (this.type == 2) {
            tvTitle.setSafeText(getString(R.string.community_edit_tip));
            tvCancel.setSafeText(getString(R.string.community_leave));
            tvDel.setSafeText(getString(R.string.community_continue_editing));
        } else if (this.type == 3) {
            tvTitle.setSafeText("你确认要通过该秀贴？");
            tvCancel.setSafeText(getString(R.string.cancel));
            tvDel.setSafeText(getString(R.string.community_pass));
        } else if (this.type == 4) {
            tvTitle.setSafeText("你确认要禁言该用户？");
            tvCancel.setSafeText(getString(R.string.cancel));
            tvDel.setSafeText("禁言");
        }  else if (this.type == 5) {
            tvTitle.setSafeText("你确认要解禁该用户？");
            tvCancel.setSafeText(getString(R.string.cancel));
            tvDel.setSafeText("解禁");
        }
    }

    /**
     * 显示通用弹窗
     * key、value 在确认时回传
     * */
    public void showGeneric(String key, String value) {
        this.key = key;
        this.value = value;
        // Type 0 matches none of the branches in showByType, so the texts are left as they were;
        // onClick treats 0 like the pass type and hands key and value to the listener on confirm.
        showByType(0, "");
    }

    /**
     * 显示禁言或解禁弹窗
     * */
    public void showBanOrUnban(String value, int ban) {
        // A ban of 0 stores key "0" and opens the ban prompt (type 4); any other value, e.g. 1,
        // stores "1" and opens the unban prompt (type 5).
        key = String.valueOf(ban);
        this.value = value;
        showByType(ban == 0 ? 4 : 5, "");
    }

    public void showPassSticky(String key, String value) {
        this.key = key;
        this.value = value;
        showByType(3, "");
    }

    /**
     * Set only by showGeneric, showBanOrUnban and showPassSticky, and passed back unchanged
     * through onConfirm; showByType does not reset them.
     */
    private String key;
    private String value;

    @Override
    public void dismiss() {
        super.dismiss();
        // Only the pass, ban and unban modes tear down here, clearing the listener, so a later
        // confirm on the same instance calls nothing.
        if (type == 3 || type == 4 || type == 5) {
            onDestroy();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            if (type == 1) {
                dismiss();
            } else if (type == 2) {
                // In leave-editing mode the cancel button is the leave action, so it also finishes
                // the host activity.
                dismiss();
                activity.finish();
            } else {
                dismiss();
            }
        } else if (id == R.id.tv_del) {
            if (type == 1) {
                // Confirm on the level-limit prompt opens DepositActivity before closing.
                startActivity(new Intent(activity, DepositActivity.class));
                dismiss();
            } else if (type == 2) {
                dismiss();
            } else {
                if (type == 4 || type == 5) {
                    // The listener is called before dismiss() because for types 4 and 5 dismiss()
                    // runs onDestroy, which sets listener to null.
                    if (listener != null) {
                        listener.onConfirm(key, value);
                    }
                    dismiss();
                } else {
                    if (listener != null) {
                        listener.onConfirm(key, value);
                    }
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_community_del);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Portrait fills the screen width (-1 is MATCH_PARENT); landscape uses the width from
        // AppUtils.getDialogWidth.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = -1;
        } else {
            lp.width = AppUtils.getDialogWidth(activity);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvCancel = findViewById(R.id.tv_cancel);
        tvDel = findViewById(R.id.tv_del);
        tvCancel.setOnClickListener(this);
        tvDel.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    /**
     * 确认回调
     * */
    public interface ConfirmListener {
        void onConfirm(String key, String value);
    }

}
