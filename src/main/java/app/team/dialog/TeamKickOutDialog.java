/*
 * Shows a fixed-width centered notice that the user was kicked from or left a team, with one
 * button that closes it. showWithType opens the dialog first so onCreate can bind tvTitle, then
 * picks the title text.
 */
package app.team.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;

import mvp.base.BaseDialog;

/**
 * 组队踢出、退出提示弹窗
 * */
public class TeamKickOutDialog extends BaseDialog {

    public RefreshView tvTitle;

    public TeamKickOutDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }
    private void onCloseClick(View view) {
        dismiss();
    }

    public void showWithType(int type) {
        show();
        // Type 0 shows the kicked-out text and 1 the left-team text; any other value keeps the
        // current title.
        if (type == 0) {
            tvTitle.setSafeText(getString(R.string.team_kick_out));
        } else if (type == 1) {
            tvTitle.setSafeText(getString(R.string.team_out));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_team_kick_out);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is taken from the dimen_300dp resource whatever the orientation.
        lp.width = getDimenPixels(R.dimen.dimen_300dp);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.tv_btn).setOnClickListener(this::onCloseClick);
    }

    @Override
    public void init() {

    }
}
