/*
 * Lets the user pick a whole number from 1 to 10 on a wheel and passes it to a TimeSelectListener
 * on confirm. The wheel is filled in onCreate, so its data exists only after the first show
 * through display(). Confirm reports the current item and closes the dialog, while cancel only
 * closes it. onDestroy drops the listener, so a later confirm cannot call back.
 */
package app.live.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.WheelBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.picker.wheelview.widget.WheelView;
import com.mwdk.mwdk.R;

import java.util.ArrayList;
import java.util.List;

import mvp.base.BaseDialog;

public class LiveTimeDialog extends BaseDialog {

    private TimeSelectListener listener;
    public boolean portrait;
    public WheelView wheelView;

    public LiveTimeDialog(@NonNull BaseActivity context, boolean portrait, TimeSelectListener listener) {
        // The bottom theme is used for both orientations; only the window size and gravity set in
        // onCreate differ.
        super(context, R.style.bottom_theme);
        this.portrait = portrait;
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    /**
     * Builds ten entries, 1 through 10, each labelled with two digits: 3 becomes "03" and 10 stays
     * "10".
     */
    private List<WheelBean> initTimes() {
        List<WheelBean> times = new ArrayList<>();
        int time = 1;
        while (time < 11) {
            WheelBean bean = new WheelBean();
            bean.time = time;
            if (time < 10) {
                bean.tip = "0" + time;
            } else {
                bean.tip = String.valueOf(time);
            }
            times.add(bean);
            time++;
        }
        return times;
    }

    public void display() {
        show();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        WheelBean bean = (WheelBean) wheelView.getCurrentItem();
        // Without an item or a listener, nothing is reported and the dialog stays open, e.g. after
        // onDestroy has cleared the listener.
        if (bean != null && listener != null) {
            listener.onTimeSelected(bean.time);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_time);
        // set window params
        Window window = getWindow();
        //获取Window的LayoutParams
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (portrait) {
            attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
            attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
        } else {
            attributes.width = AppUtils.getPanelSize(activity);
            attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Landscape keeps the content height and anchors the panel at the bottom of the end
            // edge, using the same getPanelSize width as the sending panel.
            attributes.gravity = Gravity.END|Gravity.BOTTOM;
        }
        window.setAttributes(attributes);
        wheelView = findViewById(R.id.wheel);
        wheelView.setData(initTimes());
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    public interface TimeSelectListener {

        void onTimeSelected(int time);
    }
}
