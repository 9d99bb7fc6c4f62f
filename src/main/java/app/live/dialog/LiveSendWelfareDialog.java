/*
 * Collects a welfare giveaway: a count, a coin amount, a duration picked in a child
 * LiveTimeDialog, and a mode from a radio group, then sends it through LiveGameManager. The
 * portrait flag, fixed at construction, picks the window theme, the window's size and gravity, and
 * which of two decorative views is shown. Tapping the time row opens the lazily built picker,
 * whose callback writes back through setSelectedTime. Tapping send validates the inputs in order,
 * then runs checkSendConditions, then sends.
 */
package app.live.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;

import app.game.live.GameRequestBuilder;
import app.game.live.LiveGameManager;
import app.util2.DecimalMath;
import mvp.base.BaseDialog;

public class LiveSendWelfareDialog extends BaseDialog implements View.OnClickListener {

    private boolean portrait;
    public MyEditText numberInput;
    public MyEditText coinInput;
    public RefreshView timeView;
    public RadioGroup modeGroup;
    /**
     * 0 means no duration has been chosen yet, and the send path refuses it; picks from
     * LiveTimeDialog run from 1 to 10.
     */
    public int selectedTime = 0;  //选择时间
    private LiveTimeDialog timeDialog;
    public View contentView;

    public LiveSendWelfareDialog(@NonNull BaseActivity context, boolean portrait) {
        super(context, portrait ? R.style.bottom_theme : R.style.right_theme);
        this.portrait = portrait;
    }

    @Override
    public void init() {

    }

    /**
     * Any value of 10 or more is shown as "10"; smaller ones get a leading zero, e.g. 7 shows
     * "07", matching the picker's labels.
     */
    private void setSelectedTime(int time) {
        selectedTime = time;
        if (time >= 10) {
            timeView.setSafeText(String.valueOf(10));
        } else {
            timeView.setSafeText("0" + time);
        }
    }

    private void onModeChanged(RadioGroup rg, int checkId) {
        switchModeAnimation(checkId, true);
    }

    /**
     * When isAnim is false nothing runs, so the call from reset leaves the content as it is.
     * Otherwise rb_random slides the content in with the left-in animation and any other id uses
     * the right-in one, both at linear speed.
     */
    private void switchModeAnimation(int checkId, boolean isAnim) {
        if (!isAnim) return;
        if (checkId == R.id.rb_random) {
            Animation translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.register_left_in);
            translateAnimation.setInterpolator(new LinearInterpolator());
            contentView.startAnimation(translateAnimation);
        } else {
            Animation translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.register_right_in);
            translateAnimation.setInterpolator(new LinearInterpolator());
            contentView.startAnimation(translateAnimation);
        }
    }

    /**
     * Built on first use and reused afterwards; the callback routes the confirmed value into
     * setSelectedTime, which updates both the field and the label.
     */
    public LiveTimeDialog getTimeDialog() {
        if (timeDialog == null) {
            timeDialog = new LiveTimeDialog(activity, portrait, time -> setSelectedTime(time));
        }
        return timeDialog;
    }

    /**
     * show() runs before the fields are touched because the views are bound in onCreate.
     * selectedTime is cleared here as well as when the time row is tapped.
     */
    public void reset() {
        show();
        selectedTime = 0;
        numberInput.setText("");
        coinInput.setText("");
        timeView.setSafeText("");
        switchModeAnimation(R.id.rb_random, false);
    }

    /**
     * The checks run in order: a missing network fails first, then a false result from sendPing;
     * each failure shows its own toast and returns false.
     */
    public boolean checkSendConditions() {
        if (!AppUtils.isNetworkAvailable()) {
            showToast(getString(R.string.network_error));
            return false;
        }
        if (!LiveGameManager.getInstance().sendPing()) {
            showToast(getString(R.string.game_open));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {   //关闭
            dismiss();
        } else if (id == R.id.ll_time) { //选择时间
            if (!AppUtils.isFastClick()) {
                selectedTime = 0;
                getTimeDialog().display();
            }
        } else if (id == R.id.tv_btn) {   //发送福利
            String num = numberInput.getTextString();
            String coin = coinInput.getTextString();
            // parseIntOrDefault turns unparsable text into 0, so "abc", "0" and "" all hit the
            // tip. The raw strings, not the parsed ints, are what get sent.
            if (TextUtils.isEmpty(num) || DecimalMath.parseIntOrDefault(num, 0) < 1) {
                showToast(getString(R.string.live_send_num_tip));
                return;
            }
            if (TextUtils.isEmpty(coin) || DecimalMath.parseIntOrDefault(coin, 0) < 1) {
                showToast(getString(R.string.live_send_coin_tip));
                return;
            }
            // The input tips come before the fast-click and network checks, so an invalid field is
            // reported without touching LiveGameManager.
            if (selectedTime == 0) {
                showToast("请选择发放时间");
                return;
            }
            if (!AppUtils.isFastClick()) {
                if (checkSendConditions()) {
                    // The mode travels as a number: rb_random sends 1, and any other checked
                    // button sends 2.
                    if (modeGroup.getCheckedRadioButtonId() == R.id.rb_random) {
                        LiveGameManager.getInstance().sendMessage(GameRequestBuilder.buildWelfare(num,
                                coin, selectedTime,1));
                    } else {
                        LiveGameManager.getInstance().sendMessage(GameRequestBuilder.buildWelfare(num,
                                coin, selectedTime, 2));
                    }
                    // Success is toasted and the dialog closed right after sendMessage returns;
                    // nothing here waits for a reply.
                    showToast(getString(R.string.live_send_suc));
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_send_welfare);
        // set window params
        Window window = getWindow();
        //获取Window的LayoutParams
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Portrait docks a full-width sheet at the bottom; landscape docks a full-height panel of
        // getPanelSize width at the end edge.
        if (portrait) {
            attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
            attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
        } else {
            attributes.width = AppUtils.getPanelSize(activity);
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.END;
        }
        window.setAttributes(attributes);

        LinearLayout rootView = findViewById(R.id.ll_root);
        // The root's background and height follow the same split, and one of v_portrait and
        // v_landscape is left visible while the other is gone.
        if (portrait) {
            rootView.setBackgroundResource(R.drawable.rt15_ededed);
            ViewGroup.LayoutParams rootParams1 = rootView.getLayoutParams();
            rootParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(rootParams1);
            findViewById(R.id.v_portrait).setVisibility(View.VISIBLE);
            findViewById(R.id.v_landscape).setVisibility(View.GONE);
        } else {
            rootView.setBackgroundResource(R.drawable.rtlbl15_ededed);
            ViewGroup.LayoutParams rootParams2 = rootView.getLayoutParams();
            rootParams2.height = AppUtils.getPanelSize(activity);
            rootView.setLayoutParams(rootParams2);
            findViewById(R.id.v_portrait).setVisibility(View.GONE);
            findViewById(R.id.v_landscape).setVisibility(View.VISIBLE);
        }
        numberInput = findViewById(R.id.et_num);
        coinInput = findViewById(R.id.et_coin);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.ll_content);
        modeGroup = findViewById(R.id.rg);
        // Listeners are attached only here, after the views are bound; this class itself handles
        // the three clicks.
        modeGroup.setOnCheckedChangeListener((rg, checkId) -> onModeChanged(rg, checkId));
        findViewById(R.id.ll_time).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_btn).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the child picker was ever built, it is destroyed along with this dialog, which drops
        // its listener back to setSelectedTime.
        if (timeDialog != null) timeDialog.onDestroy();
    }
}
