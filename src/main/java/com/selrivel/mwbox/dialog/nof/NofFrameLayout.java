/*
 * Frame layout that shows a challenge notification as a custom Snackbar near the top of the
 * screen, with the sender's avatar, nickname and coin amount, and a button that opens NofDialog to
 * claim it. setBaseActivity must be called before get(), because building the snackbar reads the
 * activity's orientation and the activity is also used for toasts and the dialog. get() builds the
 * snackbar once and showNof fills and shows it. dismissPopups hides both popups for reuse, while
 * release also destroys the dialog and drops both objects so the next get() builds fresh ones.
 */
package com.selrivel.mwbox.dialog.nof;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.GameNofBean;
import com.selrivel.mwbox.utils.AppUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;

import app.util2.ImageLoader;
import app.util2.StatusBarUtils;

public class NofFrameLayout extends FrameLayout {

    private Snackbar snackbar;
    private RefreshView nameView;
    private RefreshView tipView;
    private RefreshView btnView;
    private CircleImageView headImage;

    /**
     * Message id of the notification on screen, set by showNof and sent with the claim request;
     * empty means there is nothing to claim.
     */
    private String msgId;
    private NofDialog nofDialog;
    private BaseActivity activity;

    public NofFrameLayout(Context context) {
        super(context);
    }

    public NofFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NofFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 创建snackbar
     */
    private void createSnackbar() {
        try {
            removeAllViews();
            // Duration is 10000 ms; the empty message text stays blank, and the inflated custom
            // layout added below supplies the visible content.
            snackbar = Snackbar.make(this, "", 10000);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            StatusBarUtils.addStatusBarPaddingTop(getContext(), snackbarLayout);
            snackbarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            View customView = LayoutInflater.from(getContext()).inflate(R.layout.item_challenge_notification, null);
            snackbarLayout.addView(customView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
            // Portrait spans the full width; in landscape the width is the value AppUtils reports
            // as screen height.
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = AppUtils.getScreenHeight(activity);
            }
            layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_50dp);
            // Top gravity with a fixed top margin places the card at the top of its parent instead
            // of the Snackbar's usual bottom position.
            layoutParams.gravity = Gravity.TOP;
            snackbarLayout.setLayoutParams(layoutParams);
            headImage = snackbarLayout.findViewById(R.id.nof_head);
            nameView = snackbarLayout.findViewById(R.id.nof_name);
            tipView = snackbarLayout.findViewById(R.id.nof_tip);
            btnView = snackbarLayout.findViewById(R.id.nof_btn);
            btnView.setEnabled(true);
            btnView.setOnClickListener(this::onBtnClick);
            snackbarLayout.findViewById(R.id.nof_close).setOnClickListener(this::onCloseClick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBtnClick(View view) {
        showNofDialog();
    }

    private void onCloseClick(View view) {
        snackbar.dismiss();
    }

    /**
     * When a claim dialog closes while the same notification is still visible, the button is
     * disabled so it cannot be claimed again; showNof re-enables it for the next notification.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        if (snackbar != null && snackbar.isShown()) {
            btnView.setEnabled(false);
        }
    }

    private void showNofDialog() {
        try {
            // Checks run in order: message id, then network, then a fast-click guard. Only a claim
            // that passes all three reaches the dialog, which is created once and reused, and
            // which shows itself when an amount comes back.
            if (TextUtils.isEmpty(msgId)) {
                activity.showToast(getContext().getString(R.string.tz_nof3));
                return;
            }
            if (!AppUtils.isNetworkAvailable()) {
                activity.showToast(getContext().getString(R.string.network_error));
                return;
            }
            if (!AppUtils.isFastClick()) {
                if (nofDialog == null) {
                    nofDialog = new NofDialog(activity);
                    nofDialog.setOnDismissListener(this::onDialogDismiss);
                }
                nofDialog.requestNof(msgId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dismiss弹窗
     */
    public void dismissPopups() {
        try {
            if (nofDialog != null && nofDialog.isShowing()) {
                nofDialog.dismiss();
            }
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily builds the snackbar on the first call and returns this so callers can chain showNof;
     * the inner check stops a second caller that waited on the lock from building it again.
     */
    public NofFrameLayout get() {
        if (snackbar == null) {
            synchronized (Snackbar.class) {
                if (snackbar == null) {
                    createSnackbar();
                }
            }
        }
        return this;
    }

    public void release() {
        try {
            if (nofDialog != null) {
                if (nofDialog.isShowing()) {
                    nofDialog.dismiss();
                }
                nofDialog.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Nulled in finally so the reference is dropped even when dismiss or onDestroy throws;
            // the next get() then builds a new snackbar.
            nofDialog = null;
        }
        try {
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            snackbar = null;
        }
    }

    /**
     * 展示消息
     */
    public void showNof(GameNofBean gameNofBean) {
        // Each guard drops the notification silently: no snackbar yet, no bean or no coin amount,
        // one already on screen, or no live activity. A notification that arrives while another is
        // shown is therefore lost, not queued.
        try {
            if (snackbar == null) {
                return;
            }
            if (gameNofBean == null || TextUtils.isEmpty(gameNofBean.dareCoin)) {
                return;
            }
            if (snackbar.isShown()) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            msgId = gameNofBean.msgId;
            nameView.setSafeText(gameNofBean.userNick);
            String format = String.format(getContext().getString(R.string.tz_nof), gameNofBean.dareCoin);
            // Colours the coin amount by locating its first occurrence in the formatted text. For
            // example, with formatted text "won 50 coins" and dareCoin "50", spanStart is 4 and
            // spanEnd is 6.
            int spanStart = format.indexOf(gameNofBean.dareCoin);
            int spanEnd = spanStart + gameNofBean.dareCoin.length();
            tipView.setColorRange(spanStart, spanEnd, ContextCompat.getColor(getContext(), R.color.color_FD3D3D), format);
            ImageLoader.load(headImage, gameNofBean.userImage, R.mipmap.user_head, R.mipmap.user_head);
            btnView.setEnabled(true);
            if (snackbar != null && !snackbar.isShown()) {
                snackbar.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBaseActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
