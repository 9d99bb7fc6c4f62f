/*
 * Shows a list of coin cards in a dialog that either rises from the bottom or sits at the end
 * edge, and reports each use toggle to a listener. The caller builds it and then calls
 * showCoinCards, which shows the dialog before pushing data into the adapter that onCreate
 * creates. Tapping a card's use button flips its in-use flag in place, rebinds that row and passes
 * the same card object to the listener. The complete button only dismisses.
 */
package com.selrivel.mwbox.dialog.deposit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.pay.CoinCardBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

import mvp.base.BaseDialog;

public class CoinCardDialog extends BaseDialog implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private boolean bottomStyle;
    private CoinCardAdapter adapter;
    private OnCoinCardSelectListener listener;

    /**
     * The bottomStyle flag chooses the theme here and the window geometry in onCreate, so the two
     * always agree.
     */
    public CoinCardDialog(@NonNull BaseActivity activity, boolean bottomStyle, OnCoinCardSelectListener listener) {
        super(activity, bottomStyle ? R.style.bottom_theme : R.style.right_theme);
        this.bottomStyle = bottomStyle;
        this.listener = listener;
    }

    @Override
    public void init() {

    }

    /**
     * show has to come first, because the adapter is only assigned in onCreate. Calling the
     * adapter before the dialog is built would reach a null field.
     */
    public void showCoinCards(List<CoinCardBean> coinCards) {
        show();
        adapter.notifyDataChanged(true, coinCards);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_card);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Bottom style uses full width, a fixed height and bottom gravity. Otherwise the window is
        // a full-height panel of the app's dialog width at the end edge. Each layout gets its own
        // root background.
        if (bottomStyle) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = getDimenPixels(R.dimen.dimen_370dp);
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
            findViewById(R.id.cl_root).setBackgroundResource(R.drawable.r12t_f3f3f3);
        } else {
            lp.width = AppUtils.getDialogWidth(activity);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.END;
            dialogWindow.setAttributes(lp);
            findViewById(R.id.cl_root).setBackgroundResource(R.drawable.r12l_f3f3f3);
        }

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CoinCardAdapter();
        rv.setAdapter(adapter);
        // The empty view covers a call to showCoinCards with an empty list.
        adapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_empty, null));
        adapter.setOnItemChildClickListener(this);

        findViewById(R.id.tv_complete).setOnClickListener(this);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // This reads the field adapter, not the parameter of the same name. A null item, such as a
        // position outside the data, drops the click. Fast repeat taps are also dropped before any
        // toggle happens.
        CoinCardBean item = this.adapter.getItem(position);
        if (item != null) {
            if (AppUtils.isFastClick()) return;

            switch (view.getId()) {
                case R.id.tv_use:
                    // The shared bean is changed in place, so the listener gets the same object
                    // with its new state, whether the card was just selected or deselected.
                    item.mUse = !item.mUse;
                    this.adapter.notifyItemChanged(position);
                    if (listener != null) {
                        listener.onCardSelect(item);
                    }
                    break;
            }
        }
    }

    public interface OnCoinCardSelectListener {
        void onCardSelect(CoinCardBean coinCardBean);
    }

}
