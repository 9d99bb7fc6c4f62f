/*
 * Centred dialog for a live-room welfare reward, switched between three states by its show
 * methods. showOpenState records the welfare id and shows only the tappable image. Tapping it
 * sends a receive request through LiveGameManager. showReceiveState and showCloseState then fill
 * the success layout with the coin result or a closing notice. Each show method calls show()
 * before touching views, because the view fields are bound in onCreate, which Android runs on the
 * first show().
 */
package app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.game.live.GameRequestBuilder;
import app.game.live.LiveGameManager;
import app.util2.ImageLoader;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.dialog.live.receive.LiveReceivePresenter;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;
import mvp.base.BaseDialog;

public class LiveReceiveDialog extends BaseDialog<LiveReceivePresenter> implements View.OnClickListener {

    /**
     * Set by showOpenState and sent when the image is tapped. It stays null if the image is tapped
     * before any open state was shown.
     */
    public String welfareId;

    public LiveReceiveDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    /**
     * The confirm button is shown and the close icon hidden. An empty tip falls back to the
     * live_close_tip string.
     */
    public void showCloseState(String tip) {
        if (!isShowing()) {
            show();
        }
        successLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        bigIconView.setVisibility(View.INVISIBLE);
        titleView.setSafeText(getString(R.string.live_close_title));
        tipView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(tip)) {
            tipView.setSafeText(getString(R.string.live_close_tip));
        } else {
            tipView.setSafeText(tip);
        }
        iconView.setVisibility(View.INVISIBLE);
        coinTipView.setVisibility(View.INVISIBLE);
        coinView.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverses showCloseState's choices: the coin views and the close icon are shown, and the tip
     * and confirm button are hidden.
     */
    public void showReceiveState(String coinTip) {
        if (!isShowing()) {
            show();
        }
        successLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        bigIconView.setVisibility(View.VISIBLE);
        titleView.setSafeText(getString(R.string.live_receive_title));
        tipView.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.VISIBLE);
        coinTipView.setVisibility(View.VISIBLE);
        coinView.setVisibility(View.VISIBLE);
        coinView.setSafeText(coinTip);
        confirmButton.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only the success layout and the image change here. The other views keep whatever state an
     * earlier show call left them in.
     */
    public void showOpenState(String welfareId) {
        this.welfareId = welfareId;
        if (!isShowing()) {
            show();
        }
        successLayout.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * All view fields are null until onCreate runs, which happens on the dialog's first show().
     */
    public View bigIconView;
    public RefreshView titleView;
    public RefreshView tipView;
    public RefreshView coinView;
    public View iconView;
    public View coinTipView;
    public View successLayout;
    public AppCompatImageView imageView;
    public View confirmButton;
    public View closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_receive);
        Window window = this.getWindow();
        // The window is sized to its content and centred.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        bigIconView = findViewById(R.id.iv_icon_big);
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        coinView = findViewById(R.id.tv_coin);
        iconView = findViewById(R.id.iv_icon);
        coinTipView = findViewById(R.id.tv_coin_tip);
        successLayout = findViewById(R.id.cl_suc);
        imageView = findViewById(R.id.iv_image);
        confirmButton = findViewById(R.id.tv_btn);
        closeButton = findViewById(R.id.iv_btn);

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        imageView.setOnClickListener(this);

        ImageLoader.load(imageView, R.mipmap.live_open);
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_btn) {
            dismiss();
        } else if (id == R.id.iv_btn) {
            dismiss();
        } else if (id == R.id.iv_image) {
            // isFastClick filters out rapid repeat taps so the same receive request is not sent
            // twice.
            if (!AppUtils.isFastClick()) {
                LiveGameManager.getInstance().sendMessage(GameRequestBuilder.buildWelfareReceive(welfareId));
            }
        }
    }
}
