/*
 * showLevel shows the dialog and puts the level name into its format string. The only other
 * control, the confirm button, closes it.
 */
package dialog;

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
 * Ladder level-up notice: shows the new level name.
 */
public class LevelUpDialog extends BaseDialog {

    public RefreshView levelView;

    public LevelUpDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    public void showLevel(String level) {
        // show() first, because levelView is found in onCreate on the first show.
        show();
        levelView.setSafeText(String.format(getString(R.string.level_up_content), level));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_level_up);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Full width, content height, centred.
        window.setAttributes(params);
        levelView = findViewById(R.id.tv_level);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
