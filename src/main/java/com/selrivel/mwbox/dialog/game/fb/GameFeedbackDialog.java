/*
 * Presents a single-choice list of feedback issues and submits the selected one through
 * FeedbackPresenter. A caller uses showFeedback or showFeedbackWithRemark, which shows the dialog,
 * keeps the identifiers for the later request and asks the presenter for the game type's issue
 * list, which comes back through showFeedbackItems. Tapping a row moves the adapter's selection,
 * confirm submits the selected issue with the stored identifiers, and success dismisses the
 * dialog. The dialog also observes the host activity's lifecycle so that it dismisses itself when
 * the activity is destroyed.
 */
package com.selrivel.mwbox.dialog.game.fb;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.FKBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

import app.util2.ImageLoader;
import mvp.base.BaseDialog;

/**
 * 反馈
 */
public class GameFeedbackDialog extends BaseDialog<FeedbackPresenter> implements FeedbackContract.FeedbackView, View.OnClickListener, LifecycleObserver {

    /**
     * Created in onCreate, so it stays null until the dialog is first shown.
     */
    public GameFeedbackAdapter adapter;

    private String machineCode;
    private String orderId;
    private String serialNo;
    private String remark;


    public GameFeedbackDialog(@NonNull BaseActivity activity) {
        // Portrait uses the center_dialog style, and any other orientation uses center_dialogFull.
        super(activity, activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                R.style.center_dialog : R.style.center_dialogFull);
    }

    @Override
    public void init() {
        // ---------- 创建 Presenter ---------- //
        presenter = new FeedbackPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showFeedbackItems(List<FKBean> list) {
        // 设置数据
        adapter.notifyDataChanged(true, list);
    }

    /**
     * 显示反馈弹窗
     */
    public void showFeedback(int gameType, String qrLink, String drawId, String displayText) {
        // Forwards with an empty remark, so qrLink, drawId and displayText fill the machineCode,
        // orderId and serialNo slots.
        showFeedbackWithRemark(gameType, qrLink, drawId, displayText, "");
    }

    /**
     * 显示反馈弹窗
     */
    public void showFeedbackWithRemark(int gameType,
                                       String machineCode,
                                       String orderId,
                                       String serialNo,
                                       String remark) {
        // show() comes first because onCreate, which creates the adapter, runs on the first show.
        // loadFeedbackItems then calls showFeedbackItems at once, and that call needs the adapter.
        show();
        this.machineCode = machineCode;
        this.orderId = orderId;
        this.serialNo = serialNo;
        this.remark = remark;
        // 加载反馈内容
        presenter.loadFeedbackItems(gameType);
    }

    @Override
    public void onFeedbackSent() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Each dismissal, whether from close, success or activity destruction, also runs onDestroy
        // and so removes the lifecycle observer.
        onDestroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // The isShowing check keeps an already dismissed dialog from running dismiss and onDestroy
        // again.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            // 关闭
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // 确定
            FKBean fb = adapter.getItem(adapter.selectedPosition);
            // selectedPosition starts at 0, so confirming without a tap submits the first row. A
            // null item returns without sending anything.
            if (fb == null) {
                return;
            }
            // 没有网络
            if (!AppUtils.isNetworkAvailable()) {
                showToast(getString(R.string.network_error));
                return;
            }

            // 提交反馈
            presenter.submitFeedback(machineCode, orderId, serialNo, fb.content, remark);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_tbj_feedback);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // 横屏
            int screenHeight = AppUtils.getScreenHeight(activity);
            // Landscape width is 1.1 times the screen height; for example, a 1080-pixel height
            // gives a 1188 by 1080 window.
            lp.width = (int) (screenHeight * 1.1f);
            lp.height = screenHeight;
        }
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // ---------- 生命周期 ---------- //
        activity.getLifecycle().addObserver(this);

        // 反馈
        ImageLoader.load(findViewById(R.id.iv_image), R.mipmap.gt_txfk);

        // ---------- 列表 ---------- //
        RecyclerView rv = findViewById(R.id.rv);
        // 布局管理器
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // 适配器
        adapter = new GameFeedbackAdapter();
        rv.setAdapter(adapter);
        // 点击事件
        adapter.setOnItemClickListener(this::onItemSelected);

        // ---------- 按钮 ---------- //
        // 关闭
        findViewById(R.id.iv_close).setOnClickListener(this);
        // 确定
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        AppUtils.setTime(0L);
    }

    private void onItemSelected(BaseQuickAdapter<?, ?> ba, View view, int pos) {
        // Rebinding only when the position really changes avoids redundant redraws.
        // notifyDataSetChanged rebinds every row, so the previously checked row clears.
        if (adapter.selectedPosition != pos) {
            adapter.selectedPosition = pos;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消生命周期的监听
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }
}
