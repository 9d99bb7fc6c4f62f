/*
 * Full-width dialog where the user types a redemption code, which is checked for length locally
 * and then submitted through ExchangePresenter. openDialog resets it to the input panel.
 * showResult either re-shows the input with the error line or swaps to the success panel, which
 * dismisses itself 2000 ms later. The error line hides again as soon as the text changes, and
 * every dismiss also runs onDestroy.
 */
package com.selrivel.mwbox.dialog.exchange;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;

import mvp.base.BaseDialog;

public class ExchangeDialog extends BaseDialog<ExchangePresenter> implements ExchangeContract.ExchangeView, View.OnClickListener {

    /**
     * These views are looked up in onCreate and stay null until the first show.
     */
    public MyEditText codeInput;
    public RefreshView errorView;

    public View contentLayout;
    public View successLayout;
    public RefreshView successScoreView;
    public RefreshView successTitleView;

    public ExchangeDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog_transparent);
    }

    @Override
    public void init() {
        presenter = new ExchangePresenter();
        presenter.attachView(this);
    }

    public void openDialog() {
        // show() comes first because the fields below are assigned in onCreate, which the first
        // show triggers.
        show();
        errorView.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            String paramCode = codeInput.getTextString();
            // Codes shorter than five characters are rejected without a request; for example,
            // "abcd" only shows the error line.
            if (TextUtils.isEmpty(paramCode) || paramCode.length() < 5) {
                errorView.setVisibility(View.VISIBLE);
                return;
            }
            presenter.getExchange(paramCode);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        //输入
        contentLayout = findViewById(R.id.content_root);
        codeInput = findViewById(R.id.et_code);
        errorView = findViewById(R.id.tv_error);
        //兑换成功
        successLayout = findViewById(R.id.suc_root);
        successScoreView = findViewById(R.id.suc_score);
        successTitleView = findViewById(R.id.suc_title);
        //点击
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        //监听
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit hides the error line, so a stale message does not stay under the new
                // code.
                if (errorView.getVisibility() == View.VISIBLE) {
                    errorView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void showResult(boolean isError, int type, String content) {
        if (isError) {
            contentLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {
            // Type 1 shows the success panel without the title, with text formatted from
            // ex_suc_buff and content.
            if (type == 1) {
                contentLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                successTitleView.setVisibility(View.GONE);
                successScoreView.setSafeText(String.format(getString(R.string.ex_suc_buff), content));
                successLayout.postDelayed(this::dismiss, 2000);
            }
            //兑换码积分
            else if (type == 0) {
                // For content "300" the range passed is 2 to 5, at the 25sp size, applied to the
                // formatted ex_suc_score text.
                successScoreView.setSizeRange(2, content.length() + 2,
                        getDimenPixels(R.dimen.dimen_25sp), String.format(getString(R.string.ex_suc_score), content));
                contentLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                successTitleView.setVisibility(View.VISIBLE);
                // Types 0 and 2 block back-press and outside-touch cancel, so the success panel
                // stays until the delayed dismiss.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                successLayout.postDelayed(this::dismiss, 2000);
            }
            else if (type == 2) {
                // Type 2 shows the server text as is; ExchangePresenter uses this branch for a
                // non-empty result.
                successScoreView.setSafeText(content);
                contentLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                successTitleView.setVisibility(View.VISIBLE);
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                successLayout.postDelayed(this::dismiss, 2000);
            }
        }
    }
}
