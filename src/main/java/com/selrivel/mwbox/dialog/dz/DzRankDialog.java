/*
 * Centred dialog that shows a room's leaderboard, fetched through DzRankPresenter and drawn with
 * DzRankAdapter. openRank stores the room id and starts a loading fetch. The dialog is shown only
 * once a non-empty list arrives, so an empty first result produces a toast instead of an empty
 * window. The refresh button reloads the same room without the isLoading flag. When closeOnDestroy
 * is set, dismissing also calls onDestroy.
 */
package com.selrivel.mwbox.dialog.dz;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.GameDzRankBean;

import java.util.List;

import app.util2.ImageLoader;
import mvp.base.BaseDialog;

public class DzRankDialog extends BaseDialog<DzRankPresenter> implements DzRankContract.RankView, View.OnClickListener {

    /**
     * When true, dismissing or an empty opening load also calls onDestroy.
     */
    private boolean closeOnDestroy = false;

    /**
     * Kept so the refresh button can reload the room passed to the last openRank.
     */
    private String roomId;

    private DzRankAdapter rankAdapter;

    public DzRankDialog(@NonNull BaseActivity activity, boolean closeOnDestroy) {
        super(activity, R.style.center_dialog);
        this.closeOnDestroy = closeOnDestroy;
    }

    @Override
    public void init() {
        presenter = new DzRankPresenter();
        presenter.attachView(this);
    }

    public void openRank(String roomId) {
        this.roomId = roomId;
        // isLoading true marks the opening load: the presenter shows the spinner and toasts
        // errors, and an empty result here leads to the fixed toast and possible close.
        presenter.loadRank(true, roomId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (closeOnDestroy) {
            onDestroy();
        }
    }

    @Override
    public void showRank(boolean isLoading, List<GameDzRankBean> list) {
        if (list == null || list.size() == 0) {
            // An empty result from a refresh is ignored, leaving the previous rows on screen.
            if (isLoading) {
                showToast("本组机器暂无人员上榜");
                //关闭对话框
                if (closeOnDestroy) {
                    // If the dialog was never shown, dismiss is skipped and onDestroy is called
                    // directly.
                    if (isShowing()) {
                        dismiss();
                    } else {
                        onDestroy();
                    }
                }
            }
        } else {
            if (!isShowing()) {
                // show() must run before the adapter is used, because rankAdapter is created in
                // onCreate, which the first show triggers.
                show();
            }
            rankAdapter.notifyDataChanged(true, list);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.v_close) {
            dismiss();
        } else if (view.getId() == R.id.v_refresh) {
            // The spinner is shown here because loadRank with false does not show it itself.
            showLoading();
            presenter.loadRank(false, roomId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dz_rank);
        //dialog
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is fixed to the 315dp dimension, and the height wraps the list.
        attributes.width = getDimenPixels(R.dimen.dimen_315dp);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rankAdapter = new DzRankAdapter();
        rv.setAdapter(rankAdapter);
        //背景
        AppCompatImageView bgView = findViewById(R.id.iv_bg);
        AppCompatImageView btnView = findViewById(R.id.iv_btn);
        ImageLoader.loadResource(bgView, R.mipmap.dz_rank1);
        ImageLoader.loadResource(btnView, R.mipmap.dz_rank2);
        //按钮
        findViewById(R.id.v_close).setOnClickListener(this);
        findViewById(R.id.v_refresh).setOnClickListener(this);
    }
}
