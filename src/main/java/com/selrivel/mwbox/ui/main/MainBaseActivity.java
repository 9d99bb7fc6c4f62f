/*
 * Base for the main screen that binds the bottom RadioGroup and its five tab buttons, restyles
 * them by channel code, hides tabs according to app config, and swaps the tab fragments inside
 * R.id.center_content. MainActivity calls initData to bind the views, then initFragments once,
 * then routes checked-tab changes to switchTab. selectPage turns a page number into a checked
 * button, which fires the listener and so reaches switchTab. The tab visibility set in initData is
 * the shared state that both switchTab and selectPage read before showing a page. The class also
 * shows the update dialog and handles the double-press exit.
 */
package com.selrivel.mwbox.ui.main;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.game.live.UserManager;
import app.util2.DeviceInfo;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.UpdateAppBean;
import com.selrivel.mwbox.ui.challenge.base.CCNestFragment;
import com.selrivel.mwbox.ui.community.main.CommunityFragment;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.ui.rank.main.RankFragment;
import com.selrivel.mwbox.ui.user.main.UserFragment;
import com.selrivel.mwbox.utils.AppUtils;

import ezy.boost.update.UpdateManager;

public abstract class MainBaseActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * Assigned in initData and null until then, so anything that reads these fields must run after
     * that call.
     */
    public RadioGroup radioGroup;
    public AppCompatRadioButton gameTab, challengeTab, communityTab, rankTab, userTab;

    @Override
    public void initData() {
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        gameTab = (AppCompatRadioButton) findViewById(R.id.rb_game);
        challengeTab = (AppCompatRadioButton) findViewById(R.id.rb_challenge);
        communityTab = (AppCompatRadioButton) findViewById(R.id.rb_community);
        rankTab = (AppCompatRadioButton) findViewById(R.id.rb_rank);
        userTab = (AppCompatRadioButton) findViewById(R.id.rb_user);
        // Channel codes "6" and "7" each swap in their own icon set and text colour list; any
        // other code keeps the layout defaults.
        if (TextUtils.equals("6", App.getInstance().getChannelCode())) {
            // getScaledDrawable gives each icon bounds, which setCompoundDrawables needs in order
            // to draw it.
            gameTab.setCompoundDrawables(null, getScaledDrawable(R.drawable.nav_menu_game_dk), null, null);
            rankTab.setCompoundDrawables(null, getScaledDrawable(R.drawable.nav_menu_rank_dk), null, null);
            communityTab.setCompoundDrawables(null, getScaledDrawable(R.drawable.nav_menu_community_dk), null, null);
            challengeTab.setCompoundDrawables(null, getScaledDrawable(R.drawable.nav_menu_tz_dk), null, null);
            userTab.setCompoundDrawables(null, getScaledDrawable(R.drawable.nav_menu_user_dk), null, null);
            gameTab.setTextColor(loadColorStateList(R.color.cosl_main_menu_dk));
            rankTab.setTextColor(loadColorStateList(R.color.cosl_main_menu_dk));
            communityTab.setTextColor(loadColorStateList(R.color.cosl_main_menu_dk));
            challengeTab.setTextColor(loadColorStateList(R.color.cosl_main_menu_dk));
            userTab.setTextColor(loadColorStateList(R.color.cosl_main_menu_dk));
        } else if (TextUtils.equals("7", App.getInstance().getChannelCode())) {
            gameTab.setCompoundDrawables(null, getScaledDrawable(R.drawable.nav_menu_game_sj), null, null);
            rankTab.setCompoundDrawables(null, getScaledDrawable(R.drawable.nav_menu_rank_sj), null, null);
            communityTab.setCompoundDrawables(null, getScaledDrawable(R.drawable.nav_menu_community_sj), null, null);
            challengeTab.setCompoundDrawables(null, getScaledDrawable(R.drawable.nav_menu_tz_sj), null, null);
            userTab.setCompoundDrawables(null, getScaledDrawable(R.drawable.nav_menu_user_sj), null, null);
            gameTab.setTextColor(loadColorStateList(R.color.cosl_main_menu_sj));
            rankTab.setTextColor(loadColorStateList(R.color.cosl_main_menu_sj));
            communityTab.setTextColor(loadColorStateList(R.color.cosl_main_menu_sj));
            challengeTab.setTextColor(loadColorStateList(R.color.cosl_main_menu_sj));
            userTab.setTextColor(loadColorStateList(R.color.cosl_main_menu_sj));
        }
        // When isEnabled(0) is false, the challenge and community tabs become GONE, and switchTab
        // and selectPage then refuse to show those pages; the rank tab is also relabelled with the
        // task string.
        if (App.getAppConfig().isEnabled(0)) {
            challengeTab.setVisibility(View.VISIBLE);
            communityTab.setVisibility(View.VISIBLE);
            rankTab.setText(getString(R.string.nav_rank));
        } else {
            // The game tab gets the literal home title only when showHomeTitle is set; otherwise
            // it keeps its layout text.
            if(App.getAppConfig().showHomeTitle){
                gameTab.setText("首页");
            }
            challengeTab.setVisibility(View.GONE);
            communityTab.setVisibility(View.GONE);
            rankTab.setText(getString(R.string.nav_task));
        }

    }

    /**
     * Adds five fragments to the same container in one transaction and shows only the game page;
     * ChallengeFragment and CompetitionFragment are not added here. commitNowAllowingStateLoss
     * runs the transaction synchronously, so switchTab can hide and show these fragments
     * immediately afterwards, and the commit does not throw if state was already saved.
     */
    public void initFragments(FragmentManager fm) {
        fm.beginTransaction()
                .add(R.id.center_content, GameMainFragment.getInstance())
                .add(R.id.center_content, RankFragment.getInstance())
                .add(R.id.center_content, CommunityFragment.getInstance())
                .add(R.id.center_content, CCNestFragment.getInstance())
                .add(R.id.center_content, UserFragment.getInstance())
                .show(GameMainFragment.getInstance())
                .hide(CCNestFragment.getInstance())
                .hide(CommunityFragment.getInstance())
                .hide(RankFragment.getInstance())
                .hide(UserFragment.getInstance())
                .commitNowAllowingStateLoss();
    }

    public void switchTab(int checkedId) {
        if (checkedId == R.id.rb_challenge) {
            // When ensureLoggedIn refuses, the game tab is checked instead, which fires
            // onCheckedChanged again and shows the game page through a second call.
            if (!ensureLoggedIn()) {
                gameTab.setChecked(true);
                return;
            }
        }
        // All five fragments are hidden first and then at most one is shown. For example,
        // rb_community while the community tab is GONE leaves the container empty.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(GameMainFragment.getInstance());
        fragmentTransaction.hide(RankFragment.getInstance());
        fragmentTransaction.hide(CommunityFragment.getInstance());
        fragmentTransaction.hide(CCNestFragment.getInstance());
        fragmentTransaction.hide(UserFragment.getInstance());
        if (checkedId == R.id.rb_game) {
            fragmentTransaction.show(GameMainFragment.getInstance());
        } else if (checkedId == R.id.rb_rank) {
            if (rankTab.getVisibility() == View.VISIBLE) fragmentTransaction.show(RankFragment.getInstance());
        } else if (checkedId == R.id.rb_community) {
            if (communityTab.getVisibility() == View.VISIBLE) fragmentTransaction.show(CommunityFragment.getInstance());
        } else if (checkedId == R.id.rb_challenge) {
            if (challengeTab.getVisibility() == View.VISIBLE) fragmentTransaction.show(CCNestFragment.getInstance());
        } else if (checkedId == R.id.rb_user) {
            fragmentTransaction.show(UserFragment.getInstance());
        }
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    public Drawable getScaledDrawable(int drawableID) {
        // Sets the bounds to the intrinsic size; a null from ContextCompat is returned unchanged,
        // and setCompoundDrawables then draws no icon in that slot.
        Drawable drawable = ContextCompat.getDrawable(this, drawableID);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    // page：0 首页，2 个人中心，3 挑战，4 排行，5 社群
    public void selectPage(int page, int smPage) {
        // A negative page, including the -1 default from onNewIntent, is ignored, and page 1 or
        // any value above 5 matches no case. Each case reaches switchTab only through setChecked
        // and the RadioGroup listener.
        if (page < 0) {
            return;
        }
        switch (page) {
            case 0:
                if (!gameTab.isChecked()) {
                    gameTab.setChecked(true);
                }
                break;
            case 2:
                if (!userTab.isChecked()) {
                    userTab.setChecked(true);
                }
                break;
            case 3:
                // Challenge, rank and community are selected only while visible, and challenge
                // also needs ensureLoggedIn to pass; otherwise the current tab stays checked.
                if (!challengeTab.isChecked() && challengeTab.getVisibility() == View.VISIBLE) {
                    if (ensureLoggedIn()) {
                        challengeTab.setChecked(true);
                    }
                }
                break;
            case 4:
                if (!rankTab.isChecked() && rankTab.getVisibility() == View.VISIBLE) {
                    rankTab.setChecked(true);
                }
                break;
            case 5:
                if (!communityTab.isChecked() && communityTab.getVisibility() == View.VISIBLE) {
                    communityTab.setChecked(true);
                }
                break;
        }
    }

    public void releaseFragments() {
        // Only logs out an existing UserManager; no fragment is removed here.
        if (UserManager.instance != null) {
            UserManager.getInstance().logout();
        }
    }

    /**
     * 显示更新弹框
     */
    public void showUpdateDialog(UpdateAppBean bean) {
        // Open dialogs are dismissed first so the update dialog is not stacked over them.
        AppUtils.dismissAllDialogs(this);
        // A literal backslash-n in the server text becomes a real line break; an empty detail
        // falls back to the default content string.
        String upVersionContent = TextUtils.isEmpty(bean.versionDetail) ? getString(R.string.up_version_content) : bean.versionDetail.replace("\\n", "\n");
        String upgradeInfo = getString(R.string.up_current_version) + App.getAppConfig().getVersion() + getString(R.string.up_latest_vision) + bean.versionNum;
        // Only an isUpdate equal to 1 passes true; isNewVersionAvailable lets through just 0 or 1,
        // so 0 passes false.
        UpdateManager.getInstance().update(this, bean.isUpdate == 1, upgradeInfo, upVersionContent, DeviceInfo.getDownloadPath(), bean.versionNum, bean.url, bean.packageMd5);
    }

    /**
     * Starts at 0, so the first press always counts as more than 2000 ms ago and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
    // 第一次按，记录一下时间，第二次按在2秒内，执行退出
    @Override
    public void onBackPressed() {
        // Pressing at 10000 ms and again at 11500 ms exits, since 1500 is not above 2000. A second
        // press at 12500 ms only shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            showToast(getString(R.string.exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The logout runs before the process is killed, because onDestroy may not be reached
            // once the process ends.
            releaseFragments();
            super.onBackPressed();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

}
