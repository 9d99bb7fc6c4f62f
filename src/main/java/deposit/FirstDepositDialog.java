/*
 * Shows the lobby's first-deposit offer with its image, coin text and price. showDeposit stores
 * the bean and fills the views, and the buy button then reads that bean.
 */
package deposit;

import android.widget.ImageView;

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
import com.selrivel.mwbox.bean.game.FirstDepositBean;
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;

import app.util2.ImageLoader;

/**
 * First-deposit offer of the lobby. Buying hands the offer to the pay dialog as a first-deposit
 * (type 1) order for the offer's chargeId; this dialog then closes.
 */
public class FirstDepositDialog extends BaseDialog {

    /**
     * Set by showDeposit; onBuyClick reads it.
     */
    private FirstDepositBean bean;
    /**
     * These three views are found in onCreate and stay null until the dialog is first shown.
     */
    public ImageView imageView;
    public RefreshView coinView;
    public RefreshView buyView;

    public FirstDepositDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    public void showDeposit(FirstDepositBean bean) {
        this.bean = bean;
        // show() comes first because Dialog.onCreate runs on the first show, and that is where the
        // views are found.
        show();
        ImageLoader.load(imageView, bean.imageUrl);
        coinView.setSafeText(bean.coinDesc);
        // The offer amount is placed into the buy text's format string.
        buyView.setSafeText(String.format(getString(R.string.first_deposit_buy), bean.amount));
    }

    private void onBuyClick() {
        new GamePlayDialog(activity, true, 1, getString(R.string.deposit_first))
                .submitPayWithoutChannels(bean.amount, "", "", bean.coin, bean.chargeId, 1);
        // The pay dialog already has the order, so this offer closes.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_deposit);
        // Full width, content height, centred on the screen.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        imageView = findViewById(R.id.iv_image);
        coinView = findViewById(R.id.tv_coin);
        buyView = findViewById(R.id.tv_buy);
        buyView.setOnClickListener(v -> onBuyClick());
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
