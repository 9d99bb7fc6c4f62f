/*
 * Bottom dialog for picking one entry from either a VIP wheel or a level wheel, depending on the
 * tab it was opened for. It reports the choice through OnScreenSelectedListener. The options come
 * from TeamVipLvPresenter, which calls showTeamVipLv when loading finishes. Both lists are kept in
 * fields, so later showForTab calls can skip the request. Confirm stores the wheel position, and
 * the owner reads the entry back through getSelectedVip or getSelectedLv.
 */
package com.selrivel.mwbox.dialog.team;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.TeamVipLvWheel;
import com.selrivel.mwbox.widget.picker.wheelview.widget.WheelView;

import java.util.List;

import mvp.base.BaseDialog;

public class TeamScreenDialog extends BaseDialog<TeamVipLvPresenter> implements TeamVipLvContract.View2, View.OnClickListener {

    /**
     * Null until onCreate runs findViewById, so refreshWheels and onClick only work after the
     * dialog has been shown once.
     */
    public WheelView vipWheel;
    public WheelView lvWheel;
    private List<TeamVipLvWheel> vipList;
    private List<TeamVipLvWheel> lvList;
    // tab 下标
    private int tabIndex = -1;
    // vip 下标
    private int vipIndex = -1;
    // 等级 下标
    private int lvIndex = -1;

    private OnScreenSelectedListener listener;

    public TeamScreenDialog(@NonNull BaseActivity context, OnScreenSelectedListener listener) {
        super(context, R.style.bottom_theme);
        this.listener = listener;
    }

    @Override
    public void init() {
        presenter = new TeamVipLvPresenter();
        presenter.attachView(this);
    }

    /**
     * Tab 0 shows the VIP wheel, and any other value shows the level wheel, including -1 after
     * resetTab. A wheel only gets data when it has none, so a later reload does not replace
     * entries that are already shown.
     */
    private void refreshWheels() {
        if (tabIndex == 0) {
            vipWheel.setVisibility(View.VISIBLE);
            lvWheel.setVisibility(View.GONE);
        } else {
            vipWheel.setVisibility(View.GONE);
            lvWheel.setVisibility(View.VISIBLE);
        }
        if (vipWheel.getData() == null || vipWheel.getData().size() == 0) {
            vipWheel.setData(vipList);
        }
        if (lvWheel.getData() == null || lvWheel.getData().size() == 0) {
            lvWheel.setData(lvList);
        }
    }

    @Override
    public void showTeamVipLv(boolean isShowLoading, List<TeamVipLvWheel> vipLvs, List<TeamVipLvWheel> lvlist) {
        this.vipList = vipLvs;
        this.lvList = lvlist;
        if (isShowLoading && !isShowing()) {
            show();
        }
        if (isShowing()) {
            refreshWheels();
        } else {
            if (listener != null) {
                listener.onScreenSelected(this, -1);
            }
        }
    }

    /**
     * An index of -1 means nothing confirmed yet, so the first level is used. For example, with
     * three levels, lvIndex -1 gives item 0, lvIndex 2 gives item 2, and lvIndex 5 gives null. An
     * unloaded or empty list also gives null.
     */
    public TeamVipLvWheel getSelectedLv() {
        if (lvList == null || lvList.size() == 0) return null;

        if (lvIndex == -1) {
            return lvList.get(0);
        } else if (lvList.size() > lvIndex) {
            return lvList.get(lvIndex);
        }
        return null;
    }

    /**
     * Same rules as getSelectedLv, applied to the VIP list and vipIndex.
     */
    public TeamVipLvWheel getSelectedVip() {
        if (vipList == null || vipList.size() == 0) return null;

        if (vipIndex == -1) {
            return vipList.get(0);
        } else if (vipList.size() > vipIndex) {
            return vipList.get(vipIndex);
        }
        return null;
    }

    /**
     * The first call, with no cached lists, only starts a visible load, and showTeamVipLv later
     * opens the dialog. Once both lists exist, the dialog opens at once.
     */
    public void showForTab(int tabIndex) {
        this.tabIndex = tabIndex;
        if (vipList == null || lvList == null) {
            presenter.loadTeamVipLv(true);
        } else {
            show();
            refreshWheels();
        }
    }

    /**
     * Reloads with no spinner and no error toast. The result reaches the listener as -1 unless the
     * dialog happens to be open.
     */
    public void resetTab() {
        tabIndex = -1;
        presenter.loadTeamVipLv(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Whichever wheel is visible decides the result: 0 for VIP, 1 for level. When
                // there is no current item or no listener, no index is stored and the dialog stays
                // open.
                if (vipWheel.getVisibility() == View.VISIBLE) {
                    if (vipWheel.getCurrentItem() != null) {
                        if (listener != null) {
                            vipIndex = vipWheel.getCurrentPosition();
                            listener.onScreenSelected(this, 0);
                            dismiss();
                        }
                    }
                } else {
                    if (lvWheel.getCurrentItem() != null) {
                        if (listener != null) {
                            lvIndex = lvWheel.getCurrentPosition();
                            listener.onScreenSelected(this, 1);
                            dismiss();
                        }
                    }
                }
                break;
        }
    }

    public interface OnScreenSelectedListener {

        void onScreenSelected(TeamScreenDialog screenDialog, int tabIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_team_screen);
        Window window = getWindow();
        // Full width, a fixed 350dp height, pinned to the bottom edge.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = getDimenPixels(R.dimen.dimen_350dp);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        vipWheel = findViewById(R.id.wheel_vip);
        lvWheel = findViewById(R.id.wheel_lv);
        // 取消
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // 确认
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }
}
