/*
 * A bottom-sheet admin dialog for a game device, built on a simple MVP split. showForUser takes
 * the user id, device mac and game type from UserManager, then shows the dialog. The game type
 * decides which seat checkboxes appear. Each button builds its request from the stored fields and
 * from the current seat, level or machine-type selection, and passes it to AdminPresenterImpl. Any
 * operation that succeeds closes the dialog through onOperationDone. The dialog observes the host
 * activity's lifecycle from onCreate until it is dismissed, and it dismisses itself if the
 * activity is destroyed while it is showing.
 */
package com.selrivel.mwbox.dialog.admin;

import app.game.live.UserManager;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.databinding.DialogAdminBinding;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

import mvp.base.BaseDialog;

/**
 * 用户踢除对话框
 */
public class AdminDialog extends BaseDialog<AdminPresenterImpl> implements AdminContract.AdminView, View.OnClickListener, LifecycleObserver {

    /**
     * Null until onCreate inflates it on the first show(), so no view may be touched before the
     * dialog has been shown once.
     */
    public DialogAdminBinding binding;
    public AdminTypeAdapter typeAdapter;
    /**
     * Filled by showForUser and sent with each operation. Level requests send it as a string, or
     * as an empty string when it is 0.
     */
    private int userId;
    private String deviceMac;
    /**
     * Compared as a string by the group checks. It decides which seat boxes are visible and
     * whether repair and normal act per seat.
     */
    private String gameType;


    public AdminDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    @Override
    public void showTip(String text) {
        binding.tvLevelTip.setText(text);
    }

    @Override
    public void init() {
        // The presenter's HTTP callbacks call the AdminView methods on this dialog, so it must be
        // attached before any click can reach it.
        presenter = new AdminPresenterImpl();
        presenter.attachView(this);
    }

    /**
     * Reads the current user, device mac and game type, then shows the dialog. show() must run
     * before the seat setup because the views are only bound in onCreate, which runs on the first
     * show.
     */
    public void showForUser() {
        userId = UserManager.getInstance().getType();
        deviceMac = UserManager.getInstance().getDeviceMac();
        gameType = UserManager.getInstance().getErrorCode();
        show();
        // Group C ("4") shows all five seats. Group B ("1", "9", "10") hides seat 5, leaving seats
        // 1–4. Group A ("3", "5", "6", "7", "8") hides seats 4 and 5, leaving seats 1–3.
        if (isGroupTypeC()) {
            binding.llUserSeat.setVisibility(View.VISIBLE);
        } else {
            if (isGroupTypeB()) {
                binding.llUserSeat.setVisibility(View.VISIBLE);
                binding.cb5.setVisibility(View.GONE);
            } else {
                if (isGroupTypeA()) {
                    binding.llUserSeat.setVisibility(View.VISIBLE);
                    binding.cb4.setVisibility(View.GONE);
                    binding.cb5.setVisibility(View.GONE);
                } else {
                    // A game type outside every group has no seats. In non-normal mode the row
                    // becomes INVISIBLE and keeps its space; in normal mode it becomes GONE.
                    binding.llUserSeat.setVisibility(!App.getAppConfig().isNormalMode() ? View.INVISIBLE : View.GONE);
                }
            }
        }
        //加载等级提示语
        presenter.loadLevelTip(11, deviceMac);
    }

    public void onTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        BannerBean itemBean = typeAdapter.getItem(position);
        if (itemBean != null) {
            // Flips the selection flag that getSelectedTypes reads. A value of 0 becomes 1, and
            // any other value becomes 0. The row is then redrawn so its background matches.
            itemBean.isLogin = (itemBean.isLogin == 0) ? 1 : 0;
            typeAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismissal unregisters the lifecycle observer, whether it comes from the close
        // button, a finished operation or the activity being destroyed.
        onDestroy();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // Only a dialog that is showing is dismissed, so a dialog that is already closed does not
        // go through dismiss and onDestroy again.
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
            dismiss();
        } else if (id == R.id.tv_kick_id) {//根据用户ID踢出
            // Empty input is ignored without any message. Note that the typed id goes in the
            // userId parameter and the stored userId goes in operatorId.
            String idInput = binding.etKickId.getTextString();
            if (!TextUtils.isEmpty(idInput)) {
                presenter.removeById(9, deviceMac, gameType, userId, idInput);
            }
        } else if (id == R.id.tv_kick_room) {//踢出房间
            // The three kick buttons send codes 6, 5 and 4. They need no seat, so the seat id is
            // empty.
            presenter.removeUser(6, deviceMac, gameType, userId, "");
        } else if (id == R.id.tv_kick_no) {
            presenter.removeUser(5, deviceMac, gameType, userId, "");
        } else if (id == R.id.tv_kick) {//踢出
            presenter.removeUser(4, deviceMac, gameType, userId, "");
        } else if (id == R.id.tv_hide) {//隐藏
            // Hide (code 2) and visible (code 13) need at least one visible, checked seat;
            // otherwise a toast asks for a seat.
            String selectSeat = getSeatSelection();
            if (TextUtils.isEmpty(selectSeat)) {
                showToast(getString(R.string.admin_user_seat));
            } else {
                presenter.removeUser(2, deviceMac, gameType, userId, selectSeat);
            }
        } else if (id == R.id.tv_visibility) {//可见
            String selectSeat = getSeatSelection();
            if (TextUtils.isEmpty(selectSeat)) {
                showToast(getString(R.string.admin_user_seat));
            } else {
                presenter.removeUser(13, deviceMac, gameType, userId, selectSeat);
            }


        } else if (id == R.id.tv_repair) {//装修
            // For a grouped game type, repair goes per seat through removeMore with code 8.
            // Otherwise it goes through removeUser with code 1 and no seat. Normal below follows
            // the same split with codes 7 and 0.
            if (hasAnyGroupType()) {
                String selectSeat = getSeatSelection();
                if (TextUtils.isEmpty(selectSeat)) {
                    showToast(getString(R.string.admin_user_seat));
                } else {
                    presenter.removeMore(8, deviceMac, gameType, userId, selectSeat);
                }
            } else {
                presenter.removeUser(1, deviceMac, gameType, userId, "");
            }
        } else if (id == R.id.tv_normal) {//正常
            if (hasAnyGroupType()) {
                String selectSeat = getSeatSelection();
                if (TextUtils.isEmpty(selectSeat)) {
                    showToast(getString(R.string.admin_user_seat));
                } else {
                    presenter.removeMore(7, deviceMac, gameType, userId, selectSeat);
                }
            } else {
                presenter.removeUser(0, deviceMac, gameType, userId, "");
            }
        } else if (id == R.id.tv_level1) {//一级可见性
            // The three level toggles keep the selected levels contiguous, so 1 and 3 can never be
            // selected without 2. Level 1 can't be added when only 3 is selected.
            if (binding.tvLevel1.isSelected()) {//取消选择
                setLevel1Checked(false);

            } else {//选择一级
                if (!binding.tvLevel2.isSelected() && binding.tvLevel3.isSelected()) {
                    showToast("不符合可见规则,请保持可见性连贯");
                } else {
                    setLevel1Checked(true);
                }
            }
        } else if (id == R.id.tv_level2) {//二级可见性
            if (!binding.tvLevel2.isSelected()) {//选择二级
                setLevel2Checked(true);
            } else {//取消二级
                // Removing 2 while both 1 and 3 are selected would leave the gap "1,3", so it is
                // refused.
                if (binding.tvLevel1.isSelected() && binding.tvLevel3.isSelected()) {
                    showToast("不符合可见规则,请保持可见性连贯");
                } else {
                    setLevel2Checked(false);
                }
            }
        } else if (id == R.id.tv_level3) {//三级可见性
            if (binding.tvLevel3.isSelected()) {//取消三级
                setLevel3Checked(false);

            } else {//选择三级
                // Same rule mirrored: 3 can't be added while 1 is selected without 2.
                if (!binding.tvLevel2.isSelected() && binding.tvLevel1.isSelected()) {
                    showToast("不符合可见规则,请保持可见性连贯");
                } else {
                    setLevel3Checked(true);
                }
            }
        } else if (id == R.id.tv_level_confirm) {//设置可见性
            String selection = getLevelSelection();
            if (TextUtils.isEmpty(selection)) {
                showToast("请选择可见性");
            } else {
                // Sends the joined level list, for example "1,2", as levelId with code 10.
                presenter.removeByLevel(10, deviceMac, gameType, userId != 0 ? String.valueOf(userId) : "", selection);
            }
        } else if (id == R.id.tv_level_cancel) {//解除可见性设置
            // Code 10 with an empty level list clears the visibility setting.
            presenter.removeByLevel(10, deviceMac, gameType, userId != 0 ? String.valueOf(userId) : "", "");
        } else if (id == R.id.all_off) {//所选机器类型全部关闭
            String selection = typeAdapter.getSelectedTypes();
            if (TextUtils.isEmpty(selection)) {
                showToast("请选择需要控制的机器类型");
                return;
            }
            // For code 12 the gameType slot carries the switch, "1" for off here and "0" for on
            // below. The operator id is empty, and the levelId slot carries the selected machine
            // types, for example "1,9".
            presenter.removeByLevel(12, deviceMac, String.valueOf(1), "", selection);
        } else if (id == R.id.all_open) {//所选机器类型全部开启
            String selection = typeAdapter.getSelectedTypes();
            if (TextUtils.isEmpty(selection)) {
                showToast("请选择需要控制的机器类型");
                return;
            }
            presenter.removeByLevel(12, deviceMac, String.valueOf(0), "", selection);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogAdminBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window mWindow = getWindow();
        WindowManager.LayoutParams mWLayoutParams = mWindow.getAttributes();
        int oritentation = activity.getResources().getConfiguration().orientation;
        // In portrait the width is -1 (MATCH_PARENT). In landscape it is set to the full screen
        // width in pixels. The height is -2 (WRAP_CONTENT), so the sheet sizes to its content at
        // the bottom of the screen.
        if (oritentation == Configuration.ORIENTATION_PORTRAIT) {
            mWLayoutParams.width = -1;
        } else {
            mWLayoutParams.width = AppUtils.getScreenWidth(activity);
        }
        mWLayoutParams.height = -2;
        mWLayoutParams.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(mWLayoutParams);

        // Registered here, on the first show, and removed again in onDestroy, which dismiss calls.
        activity.getLifecycle().addObserver(this);
        //默认取消可见性选择
        binding.tvLevel1.setSelected(false);
        binding.tvLevel2.setSelected(false);
        binding.tvLevel3.setSelected(false);
        //简约模式下隐藏部分功能
        if (!App.getAppConfig().isNormalMode()) {
            binding.clVip.setVisibility(View.GONE);
            binding.clHideVisibility.setVisibility(View.GONE);
            binding.clLevel.setVisibility(View.GONE);
            binding.allRoot.setVisibility(View.GONE);
        }

        // Machine types are laid out four per row.
        binding.allRv.setLayoutManager(new GridLayoutManager(activity, 4));
        typeAdapter = new AdminTypeAdapter();
        binding.allRv.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(this::onTypeItemClick);

        binding.tvClose.setOnClickListener(this);
        binding.tvKickNo.setOnClickListener(this);
        binding.tvKick.setOnClickListener(this);
        binding.tvKickRoom.setOnClickListener(this);
        binding.tvKickId.setOnClickListener(this);
        binding.tvHide.setOnClickListener(this);
        binding.tvVisibility.setOnClickListener(this);
        binding.tvRepair.setOnClickListener(this);
        binding.tvNormal.setOnClickListener(this);
        binding.tvLevel1.setOnClickListener(this);
        binding.tvLevel2.setOnClickListener(this);
        binding.tvLevel3.setOnClickListener(this);
        binding.tvLevelConfirm.setOnClickListener(this);
        binding.tvLevelCancel.setOnClickListener(this);
        binding.allOff.setOnClickListener(this);
        binding.allOpen.setOnClickListener(this);

        // loadAdminTypes calls showTypeList straight away, so typeAdapter must be created and
        // attached before this call.
        presenter.loadAdminTypes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.activity != null) {
            this.activity.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void showTypeList(List<BannerBean> list) {
        typeAdapter.notifyDataChanged(true, list);
    }

    @Override
    public void onOperationDone(int type) {
        // Any successful operation closes the dialog, whatever its type code.
        dismiss();
    }

    /**
     * 获取所选择的--坐位列表
     */
    private String getSeatSelection() {
        // Only boxes that are both visible and checked count, so a seat hidden for this game type
        // is never sent. Checking seats 1 and 3 gives "1,3"; checking nothing gives "".
        StringBuilder selectBuilder = new StringBuilder();
        if (binding.cb1.getVisibility() == View.VISIBLE && binding.cb1.isChecked()) {
            if (selectBuilder.length() > 0) {
                selectBuilder.append(",");
            }
            selectBuilder.append("1");
        }
        if (binding.cb2.getVisibility() == View.VISIBLE && binding.cb2.isChecked()) {
            if (selectBuilder.length() > 0) {
                selectBuilder.append(",");
            }
            selectBuilder.append("2");
        }
        if (binding.cb3.getVisibility() == View.VISIBLE && binding.cb3.isChecked()) {
            if (selectBuilder.length() > 0) {
                selectBuilder.append(",");
            }
            selectBuilder.append("3");
        }
        if (binding.cb4.getVisibility() == View.VISIBLE && binding.cb4.isChecked()) {
            if (selectBuilder.length() > 0) {
                selectBuilder.append(",");
            }
            selectBuilder.append("4");
        }

        if (binding.cb5.getVisibility() == View.VISIBLE && binding.cb5.isChecked()) {
            if (selectBuilder.length() > 0) {
                selectBuilder.append(",");
            }
            selectBuilder.append("5");
        }
        return selectBuilder.toString();
    }

    /***
     * 游戏类型分组
     */

    private boolean isGroupTypeA() {
        // Group A gets seats 1–3.
        return TextUtils.equals("3", gameType) || TextUtils.equals("8", gameType)
                || TextUtils.equals("5", gameType) || TextUtils.equals("6", gameType) || TextUtils.equals("7", gameType);
    }

    private boolean isGroupTypeB() {
        return TextUtils.equals("1", gameType) || TextUtils.equals("9", gameType) || TextUtils.equals("10", gameType);
    }

    private boolean isGroupTypeC() {
        return TextUtils.equals("4", gameType);
    }

    /**
     * The union of groups A, B and C. A game type of "2" or null falls outside it.
     */
    private boolean hasAnyGroupType() {
        return TextUtils.equals("1", gameType) || TextUtils.equals("9", gameType) || TextUtils.equals("10", gameType)
                || TextUtils.equals("3", gameType) || TextUtils.equals("8", gameType)
                || TextUtils.equals("5", gameType) || TextUtils.equals("6", gameType) || TextUtils.equals("7", gameType) || TextUtils.equals("4", gameType);
    }

    /**
     * 获取可见性等级
     */
    private String getLevelSelection() {
        // Levels are joined in ascending order; selecting 2 and 3 gives "2,3". Level 1 is appended
        // first, so it needs no comma check.
        StringBuilder selectBuilder = new StringBuilder();
        if (binding.tvLevel1.isSelected()) {
            selectBuilder.append("1");
        }
        if (binding.tvLevel2.isSelected()) {
            if (selectBuilder.length() > 0) {
                selectBuilder.append(",");
            }
            selectBuilder.append("2");
        }
        if (binding.tvLevel3.isSelected()) {
            if (selectBuilder.length() > 0) {
                selectBuilder.append(",");
            }
            selectBuilder.append("3");
        }
        return selectBuilder.toString();
    }

    /**
     * 等级控制
     */
    private void setLevel1Checked(boolean check) {
        // The selected state is what getLevelSelection and the contiguity rules read. The
        // background only mirrors it, using the same two drawables as the machine-type rows.
        if (check) {
            binding.tvLevel1.setSelected(true);
            binding.tvLevel1.setBackgroundResource(R.drawable.r16_fccf44);
        } else {
            binding.tvLevel1.setSelected(false);
            binding.tvLevel1.setBackgroundResource(R.drawable.r16_cbcbcb);
        }
    }

    private void setLevel2Checked(boolean check) {
        if (check) {
            binding.tvLevel2.setSelected(true);
            binding.tvLevel2.setBackgroundResource(R.drawable.r16_fccf44);
        } else {
            binding.tvLevel2.setSelected(false);
            binding.tvLevel2.setBackgroundResource(R.drawable.r16_cbcbcb);
        }
    }

    private void setLevel3Checked(boolean check) {
        if (check) {
            binding.tvLevel3.setSelected(true);
            binding.tvLevel3.setBackgroundResource(R.drawable.r16_fccf44);
        } else {
            binding.tvLevel3.setSelected(false);
            binding.tvLevel3.setBackgroundResource(R.drawable.r16_cbcbcb);
        }
    }
}
