/*
 * Fills one title view and one content view from string formats. showBuff(int, String) explains a
 * single slot. showBuff(BuffBean) lists every enabled slot, one line each.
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
import com.selrivel.mwbox.bean.competition.BuffBean;

/**
 * Explains the buffs (光环) shown by the buff panel: one slot with its percentage, or every slot
 * that is switched on.
 */
public class BuffDialog extends BaseDialog {

    public RefreshView titleView;
    public RefreshView contentView;

    public BuffDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    /**
     * Slot 1 to 3 with its percentage text, for example "5%".
     */
    public void showBuff(int index, String percent) {
        // Shown first so that onCreate has found the views before they are filled.
        show();
        titleView.setSafeText(String.format(getString(R.string.buff_title), index));
        contentView.setSafeText(String.format(getString(R.string.buff_content), percent));
    }

    /**
     * Lists the buffs whose switch is 1; a slot that is off is left out.
     */
    public void showBuff(BuffBean bean) {
        // With a null bean nothing is shown.
        if (bean == null) {
            return;
        }
        show();
        titleView.setSafeText(getString(R.string.buff_all_title));
        StringBuilder text = new StringBuilder();
        // Slots are appended in order 1, 2, 3.
        appendBuff(text, bean.buffSwitchOne, 1, bean.buffOne);
        appendBuff(text, bean.buffSwitchTwo, 2, bean.buffTwo);
        appendBuff(text, bean.buffSwitchThree, 3, bean.buffThree);
        contentView.setSafeText(text.toString());
    }

    /**
     * Unlike showBuff(int, String), this adds the "%" itself. With switches 1, 0, 1 and values
     * "5", "8", the text gets two lines, slot 1 with 5% and slot 3 with 8%. With every switch off
     * the content is empty.
     */
    private void appendBuff(StringBuilder text, int buffSwitch, int index, String percent) {
        if (buffSwitch != 1) {
            return;
        }
        // The newline goes only between entries, never before the first.
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(String.format(getString(R.string.buff_title), index)).append(' ')
                .append(String.format(getString(R.string.buff_content), percent + "%"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buff);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
