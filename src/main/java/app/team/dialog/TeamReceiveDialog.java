/*
 * Shows a reward dialog after a team chest is opened, filling its title, score, extra score and
 * chest icon from showAward. The dialog wraps its content in both directions and closes from its
 * single accept button.
 */
package app.team.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.TeamAwardBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;

import app.util2.ImageLoader;
import mvp.base.BaseDialog;

/**
 * 组队宝箱領取成功彈窗
 * */
public class TeamReceiveDialog extends BaseDialog {

    public RefreshView titleView;
    public AppCompatImageView boxIcon;
    public RefreshView scoreView;
    public RefreshView extraScoreView;

    public TeamReceiveDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    private void onAcceptClick(View view) {
        dismiss();
    }

    public void showAward(TeamAwardBean teamAward, String score, String extraScore) {
        // Showing only when not already visible lets a second showAward update the open dialog in
        // place; the first show() also runs onCreate, which binds the views used below.
        if (!isShowing()) {
            show();
        }
        titleView.setSafeText(String.format("恭喜开启%s宝箱", teamAward.getScoreName()));
        scoreView.setSafeText(score);
        // The extra score gets a leading plus sign, e.g. "20" is shown as +20.
        extraScoreView.setSafeText(String.format("+%s", extraScore));
        ImageLoader.load(boxIcon, teamAward.getMBoxIcon());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_team_receive);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        boxIcon = findViewById(R.id.iv_box);
        titleView = findViewById(R.id.tv_title);
        scoreView = findViewById(R.id.tv_score);
        extraScoreView = findViewById(R.id.tv_extra_score);
        findViewById(R.id.tv_accept).setOnClickListener(this::onAcceptClick);
    }

    @Override
    public void init() {

    }

}
