package limit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.RefreshView;

import mvp.base.BaseDialog;

/**
 * Account restriction (封号) notice. It cannot be cancelled; the host dismisses it once the
 * restriction is lifted.
 */
public class LimitDialog extends BaseDialog {

    public RefreshView contentView;

    public LimitDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    /**
     * Both times are in milliseconds on the server clock; the text gives the time left, rounded
     * up to whole minutes.
     */
    public void show(long sysTime, long endTime) {
        show();
        long minutes = Math.max(0, (endTime - sysTime + 59999) / 60000);
        contentView.setSafeText(String.format(getString(R.string.limit_content),
                String.valueOf(minutes / 1440), String.valueOf(minutes / 60 % 24), String.valueOf(minutes % 60)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_limit);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView = findViewById(R.id.tv_content);
    }
}
