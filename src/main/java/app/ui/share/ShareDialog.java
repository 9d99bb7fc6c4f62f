/*
 * Bottom sheet of share targets. httpShow stores the listener and shows the dialog, and onCreate
 * points all five buttons at onClick. Cancel dismisses the dialog. Any other button is turned into
 * a position and passed, with the dialog itself, to the listener, which decides what happens next.
 */
package app.ui.share;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

import mvp.base.BaseDialog;

/**
 * Share platform chooser. Positions: 1 WeChat friends, 2 moments, 3 save image, 4 copy link; the
 * listener decides whether the dialog closes, cancel always closes it.
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {

    public interface OnShareClickListener {
        void onShareClick(Dialog dialog, int position);
    }

    /**
     * Replaced by each httpShow call; while it is null, only cancel does anything.
     */
    private OnShareClickListener listener;

    public ShareDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    @Override
    public void init() {

    }

    public void httpShow(OnShareClickListener listener) {
        this.listener = listener;
        show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (listener != null) {
            // The first three ids map to 1, 2 and 3, and any other id falls through to 4. For
            // example, tv_moments gives 2 and tv_copy_link gives 4.
            listener.onShareClick(this, id == R.id.tv_invite_friends ? 1 : id == R.id.tv_moments ? 2
                    : id == R.id.tv_save_image ? 3 : 4);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_platform);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width MATCH_PARENT plus Gravity.BOTTOM makes the dialog span the screen along the bottom
        // edge.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        findViewById(R.id.tv_invite_friends).setOnClickListener(this);
        findViewById(R.id.tv_moments).setOnClickListener(this);
        findViewById(R.id.tv_save_image).setOnClickListener(this);
        findViewById(R.id.tv_copy_link).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }
}
