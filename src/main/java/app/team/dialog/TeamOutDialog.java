/*
 * Confirms team actions (dissolve, quit, kick a member, delete a record) in a two-button dialog
 * bound through view binding. showWithText stores type and content, shows the dialog and fills the
 * texts; the left and right handlers read the same type to decide whether a button confirms or
 * only closes. Confirming calls TeamOutListener.onConfirm with the type and, for types 3 and 4,
 * the stored content, without dismissing the dialog here.
 */
package app.team.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.databinding.DialogTeamOutCloseBinding;
import com.mwdk.mwdk.R;

import mvp.base.BaseDialog;

/**
 * 组队离队弹窗
 * */
public class TeamOutDialog extends BaseDialog {

    public TeamOutDialog(@NonNull BaseActivity activity, TeamOutListener listener) {
        super(activity, R.style.center_dialog);
        this.listener = listener;
    }

    private DialogTeamOutCloseBinding binding;

    private TeamOutListener listener;

    private int type;
    private String content;

    /**
     * Types 1 and 2 put the confirming action on the left button.
     */
    private boolean isLeaveType() {
        return type == 1 || type == 2;
    }

    /**
     * Types 3 and 4 put it on the right button, so for types 1 to 4 exactly one button confirms
     * and the other closes.
     */
    private boolean isKickType() {
        return type == 3 || type == 4;
    }

    /**
     * For types 1 and 2 this reports the type with empty content; for other types, including 3 and
     * 4 where the button reads 取消, it only dismisses.
     */
    private void onLeftClick(View view) {
        if (isLeaveType()) {
            if (listener != null) {
                listener.onConfirm(type, "");
            }
        } else {
            dismiss();
        }
    }

    private void onRightClick(View view) {
        if (isKickType()) {
            if (listener != null) {
                listener.onConfirm(type, content);
            }
        } else {
            dismiss();
        }
    }

    /**
     * @param type 1=解散组队 2=退出组队 3=踢出队员 4=删除记录
     * */
    public void showSimple(int type) {
        showWithText(type, "");
    }

    /**
     * @param text 确认时回传的内容
     * */
    public void showWithText(int type, String text) {
        this.type = type;
        this.content = text;
        // show() precedes the binding calls because binding is created only in onCreate, which the
        // first show() triggers.
        show();
        if (this.type == 1) {
            binding.tvOutTip.setVisibility(View.INVISIBLE);
            binding.tvTitle.setSafeText("确认解散组队吗？");
            binding.tvLeft.setSafeText("解散");
            binding.tvRight.setSafeText("继续组队");
        } else if (this.type == 2) {
            binding.tvOutTip.setVisibility(View.INVISIBLE);
            binding.tvTitle.setSafeText("是否确认退出组队？");
            binding.tvLeft.setSafeText("退出");
            binding.tvRight.setSafeText("留下");
        } else if (this.type == 3) {
            binding.tvOutTip.setVisibility(View.INVISIBLE);
            binding.tvTitle.setSafeText("确认将该队员踢出组队吗？");
            binding.tvLeft.setSafeText("取消");
            binding.tvRight.setSafeText("确认");
        } else if (this.type == 4) {
            // Only the delete-record prompt shows the warning line; the others use INVISIBLE,
            // which keeps its space in the layout.
            binding.tvOutTip.setVisibility(View.VISIBLE);
            binding.tvOutTip.setSafeText("该操作将不可恢复");
            binding.tvTitle.setSafeText("确认删除该条记录吗？");
            binding.tvLeft.setSafeText("取消");
            binding.tvRight.setSafeText("确认");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is null until this point, so each use of it must follow a first show().
        binding = DialogTeamOutCloseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getDimenPixels(R.dimen.dimen_300dp);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        binding.tvLeft.setOnClickListener(this::onLeftClick);
        binding.tvRight.setOnClickListener(this::onRightClick);
    }

    @Override
    public void init() {

    }

    public interface TeamOutListener {
        void onConfirm(int type, String content);
    }

}
