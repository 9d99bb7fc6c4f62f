/*
 * Shows a game room tip in one of two modes: a VIP message when a VIP rate is given, or a rate
 * message whose wording and spacing depend on the room level. Views are looked up in onCreate, so
 * showTip calls show() before touching them. The deposit button opens DepositActivity, and the two
 * close buttons dismiss the dialog.
 */
package ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import mvp.base.BaseDialog;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;

public class GameRoomTipDialog extends BaseDialog {

    public RefreshView vipView, contentView, closeView;
    public AppCompatImageView imageView;
    public View vipLayout;

    public GameRoomTipDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCloseClick1(View view) {
        dismiss();
    }

    /**
     * Fast repeated taps are ignored. Otherwise the inherited startActivity skips the launch when
     * the activity is null or finishing, and the dialog closes after the attempt.
     */
    private void onDepositClick(View view) {
        if (!AppUtils.isFastClick()) {
            startActivity(new Intent(activity, DepositActivity.class));
            dismiss();
        }
    }

    private void updateContent(int level, String upRate) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        String content;
        // Levels 1 to 3 share a 60dp top margin, a visible image and the ge_room_content format
        // with a V1 to V3 label. Any other level uses 30dp, hides the image and uses
        // ge_room_content1 with a fixed label.
        if (level == 3) {
            layoutParams.topMargin = getDimenPixels(R.dimen.dimen_60dp);
            imageView.setVisibility(View.VISIBLE);
            content = String.format(getString(R.string.ge_room_content), "V3", upRate + "%");
        } else if (level == 2) {
            layoutParams.topMargin = getDimenPixels(R.dimen.dimen_60dp);
            imageView.setVisibility(View.VISIBLE);
            content = String.format(getString(R.string.ge_room_content), "V2", upRate + "%");
        } else if (level == 1) {
            layoutParams.topMargin = getDimenPixels(R.dimen.dimen_60dp);
            imageView.setVisibility(View.VISIBLE);
            content = String.format(getString(R.string.ge_room_content), "V1", upRate + "%");
        } else {
            layoutParams.topMargin = getDimenPixels(R.dimen.dimen_30dp);
            imageView.setVisibility(View.GONE);
            content = String.format(getString(R.string.ge_room_content1), "普通房间", upRate + "%");
        }
        // Collapses doubled percent signs so the search below can match the rate. For example, a
        // format ending "%s%%" given "12%" yields "12%%", which becomes "12%".
        content = content.replace("%%", "%");
        contentView.setLayoutParams(layoutParams);
        String rateText = upRate + "%";
        // indexOf takes the first match. With upRate "12", rateText is "12%" and end is start + 3,
        // the span colored with color_FD3D3D.
        int start = content.indexOf(rateText);
        int end = start + rateText.length();
        // If the rate text is not found in the string, the text is shown without highlighting.
        if (start == -1) {
            contentView.setSafeText(content);
        } else {
            contentView.setColorRange(start, end, getColor(R.color.color_FD3D3D), content);
        }
    }

    public void showTip(int level, String vipRate, String upRate) {
        // The first show() runs onCreate, which fills the view fields; touching them before this
        // call would hit null.
        show();
        // An empty or null vipRate selects rate mode. The image made visible here may be hidden
        // again by updateContent for levels outside 1 to 3.
        if (TextUtils.isEmpty(vipRate)) {
            contentView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
            vipView.setVisibility(View.GONE);
            updateContent(level, upRate);
        } else {
            contentView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
            vipView.setVisibility(View.VISIBLE);
            String content = String.format(getString(R.string.ge_room_vip), vipRate);
            vipView.setSafeText(content);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_room_tip);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        vipView = findViewById(R.id.tv_vip);
        contentView = findViewById(R.id.tv_content);
        imageView = findViewById(R.id.iv_image);
        closeView = findViewById(R.id.tv_close);
        vipLayout = findViewById(R.id.ll_vip);
        closeView.setOnClickListener(this::onCloseClick);
        findViewById(R.id.tv_close1).setOnClickListener(this::onCloseClick1);
        findViewById(R.id.tv_deposit).setOnClickListener(this::onDepositClick);

    }
}
