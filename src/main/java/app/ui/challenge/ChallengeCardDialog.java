/*
 * Keeps the price and chargeId given to showCard, shows the dialog, then writes the price into the
 * content text. onCreate builds the centred layout and wires two buttons. Buy opens the pay dialog
 * for the stored chargeId and dismisses this dialog; cancel only dismisses it.
 */
package app.ui.challenge;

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
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;

/**
 * Offers challenge cards when a challenge lacks them: the price and a buy button that hands the
 * card's chargeId to the pay dialog; this dialog then closes.
 */
public class ChallengeCardDialog extends BaseDialog {

    private String cardAmount;
    private String chargeId;
    public RefreshView contentView;

    public ChallengeCardDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    public void showCard(String cardAmount, String chargeId) {
        this.cardAmount = cardAmount;
        this.chargeId = chargeId;
        // contentView is assigned only in onCreate, so the dialog is shown before the text is set.
        show();
        // String.format places cardAmount into the challenge_card_content template.
        contentView.setSafeText(String.format(getString(R.string.challenge_card_content), cardAmount));
    }

    private void onBuyClick() {
        // Uses the values kept by the last showCard; both are null if showCard was never called.
        new GamePlayDialog(activity, true, -1, getString(R.string.challenge_card_title))
                .submitPayWithoutChannels(cardAmount, "", "", "", chargeId, 0);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_challenge_card);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, height of the content, centred vertically.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_buy).setOnClickListener(v -> onBuyClick());
    }
}
