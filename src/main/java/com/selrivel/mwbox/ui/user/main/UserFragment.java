/*
 * Drives the user tab, which has a header and a list of tab entries. The header shows avatar,
 * name, ID, VIP rank, real-name and phone status, and score and coin totals. Profile text comes
 * from PreferenceUtils and App.getAppConfig. UserTabPresenter loads tabs, game score and real-name
 * info, then calls back into the show methods. Clicks on header views or list entries check
 * ensureLoggedIn, then open settings, dialogs, PhoneVerificationActivity or deep links. EventBus
 * events refresh the header; the fragment registers in initData and unregisters in onDestroyView.
 */
package com.selrivel.mwbox.ui.user.main;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.CodeMessage;
import app.user.UserSession;
import app.util2.DeepLinkRouter;
import app.util2.ImageLoader;
import app.util2.PreferenceUtils;
import app.util2.StatusBarUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseMainFragment;
import com.selrivel.mwbox.bean.game.GameScoreCoinV3Bean;
import com.selrivel.mwbox.bean.me.MeTabBean;
import com.selrivel.mwbox.bean.me.UserRzInfoBen;
import com.selrivel.mwbox.dialog.game.realname.RealNameDialog;
import com.selrivel.mwbox.dialog.game.realname.TeenagersDialog;
import com.selrivel.mwbox.dialog.kf.KfDialog;
import com.selrivel.mwbox.ui.user.setting.main.SettingActivity;
import com.selrivel.mwbox.ui.user.verification.PhoneVerificationActivity;
import com.selrivel.mwbox.utils.AppUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 首页-我的Tab
 */
public class UserFragment extends BaseMainFragment<UserTabPresenter> implements UserTabContract.View,
        OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Created in bindViews. onVisible reads its size, so bindViews has to run before the first
     * onVisible.
     */
    public UserTabAdapter tabAdapter;
    /**
     * Single shared fragment, created lazily by getInstance.
     */
    public static UserFragment instance;
    public AppCompatImageView userBgView, levelIcon, gradeIcon;
    public CircleImageView headImage, headWearImage;
    public RefreshView nameView, levelView, gradeView, phoneView, rzView, idView, scoreView, coinView;
    public View levelLayout, gradeLayout;
    public FixRefreshLayout refreshLayout;

    /**
     * Returns the same fragment on every call once it exists. The class lock is taken only while
     * the field is still null.
     */
    public static UserFragment getInstance() {
        if (instance == null) {
            synchronized (UserFragment.class) {
                if (instance == null) {
                    instance = new UserFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Tabs are fetched only while the list is empty. Score and real-name info are reloaded on
        // every visibility change.
        if (tabAdapter.getDataSize() == 0) {
            presenter.loadTabs();
        }
        presenter.loadGameScore();
        presenter.refreshRzInfo();
    }

    @Override
    public void initViews() {
        presenter = new UserTabPresenter();
        presenter.attachView(this);
    }

    @Override
    public void bindViews(View view) {
        // Adds status bar padding and height to the top icon so it sits below the status bar.
        StatusBarUtils.addStatusBarPaddingAndHeight(activity, view.findViewById(R.id.iv_kf));
        refreshLayout = view.findViewById(R.id.smtRefresh);
        headImage = view.findViewById(R.id.civ_head);
        headWearImage = view.findViewById(R.id.civ_head_wear);
        userBgView = view.findViewById(R.id.iv_user_bg);
        nameView = view.findViewById(R.id.tv_name);

        levelLayout = view.findViewById(R.id.ll_level);
        levelIcon = view.findViewById(R.id.iv_level);
        levelView = view.findViewById(R.id.tv_level);
        gradeLayout = view.findViewById(R.id.ll_grade);
        gradeIcon = view.findViewById(R.id.iv_grade);
        gradeView = view.findViewById(R.id.tv_grade);
        // The grade row stays hidden until onHeadNameEvent receives code 4.
        gradeLayout.setVisibility(View.GONE);

        phoneView = view.findViewById(R.id.tv_phone);
        rzView = view.findViewById(R.id.tv_rz);
        scoreView = view.findViewById(R.id.tv_score);
        coinView = view.findViewById(R.id.tv_coin);
        idView = view.findViewById(R.id.tv_id);
        view.findViewById(R.id.iv_setting).setOnClickListener(this);
        view.findViewById(R.id.iv_kf).setOnClickListener(this);
        view.findViewById(R.id.ll_score).setOnClickListener(this);
        view.findViewById(R.id.ll_coin).setOnClickListener(this);
        nameView.setOnClickListener(this);
        headImage.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        rzView.setOnClickListener(this);
        idView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        // The channel code both configures UserTabAdapter and picks the header theme. Codes 6 and
        // 7 load an alternate background and recolor the panels and labels; any other code loads
        // the default background.
        String channelCode = App.getInstance().getChannelCode();
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(tabAdapter = new UserTabAdapter(channelCode));
        tabAdapter.setOnItemClickListener(this);
        if (TextUtils.equals("6", channelCode) || TextUtils.equals("7", channelCode)) {
            ImageLoader.loadResource(userBgView, R.mipmap.user_bg_dk);
            view.findViewById(R.id.nsv_root).setBackgroundColor(getResourceColor(R.color.color_1C273C));
            view.findViewById(R.id.ll_data).setBackgroundResource(R.drawable.rt15_1c273c);
            idView.setBackgroundResource(R.drawable.r12_4d00bbcc);
            gradeLayout.setBackgroundResource(R.drawable.rt10_1c273c);
            levelLayout.setBackgroundResource(R.drawable.rt10_1c273c);
            gradeView.setTextColor(getResourceColor(R.color.color_99FFFFFF));
            levelView.setTextColor(getResourceColor(R.color.color_99FFFFFF));
            rzView.setBackgroundResource(R.drawable.rt10_1c273c);
            phoneView.setBackgroundResource(R.drawable.rt10_1c273c);
        } else {
            ImageLoader.loadResource(userBgView, R.mipmap.user_bg);
        }
        // When config flag 2 is off, the real-name label is made INVISIBLE rather than GONE, so it
        // keeps its layout space.
        if (App.getAppConfig().isEnabled(2)) {
            rzView.setVisibility(View.VISIBLE);
        } else {
            rzView.setVisibility(View.INVISIBLE);
        }
        // Fills the header from stored values as soon as the views are bound, before any network
        // result arrives.
        refreshUserInfo();
    }

    @Override
    public void initData() {
        // Unregistering first lets a repeated initData register again without EventBus rejecting a
        // duplicate subscriber.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads score and real-name info but not the tabs. The spinner finishes
        // immediately rather than waiting for the responses.
        presenter.loadGameScore();
        presenter.refreshRzInfo();
        this.refreshLayout.finishRefresh();
    }

    private void refreshUserInfo() {
        // When logged in, avatar and nickname come from PreferenceUtils and the ID line from
        // R.string.user_id with the config userId; head-wear follows the level icon. When logged
        // out, the avatar is a placeholder, head-wear is hidden and the name, phone and ID views
        // get fixed prompts.
        if (App.getAppConfig().isLogin()) {
            ImageLoader.load(headImage, PreferenceUtils.getString("user_key_userpic"), R.mipmap.user_head, R.mipmap.user_head);
            nameView.setSafeText(PreferenceUtils.getString("user_key_nickname"));
            idView.setSafeText(String.format(getString(R.string.user_id), App.getAppConfig().userId));
            refreshUserLevel();
        } else {
            headWearImage.setVisibility(View.INVISIBLE);
            headImage.setImageResource(R.mipmap.user_head);
            nameView.setSafeText("\u767b\u5f55");
            phoneView.setSafeText("\u7ed1\u5b9a\u624b\u673a\u53f7");
            idView.setSafeText("\u8bf7\u5148\u767b\u5f55");
        }
    }

    private void refreshUserLevel() {
        // The level value is used as a drawable resource id. Zero hides the head-wear, and any
        // other value is loaded into it.
        int level = App.getAppConfig().getLevelIcon();
        if (level == 0) {
            headWearImage.setVisibility(View.INVISIBLE);
        } else {
            headWearImage.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(headWearImage, level);
        }
    }

    private void refreshVipInfo() {
        if (App.getAppConfig().isLogin()) {
            // Rank icon and name come from the app config, with a fixed VIP placeholder for
            // loading and errors.
            ImageLoader.load(levelIcon, App.getAppConfig().rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
            levelView.setSafeText(App.getAppConfig().rankName);
        } else {
            // Resource id 0 clears the icon.
            levelIcon.setImageResource(0);
            levelView.setSafeText("");
        }
    }

    @Override
    public void showGameScore(GameScoreCoinV3Bean ben) {
        // A null result shows 0 for both totals and leaves the VIP row unchanged. A non-null
        // result also refreshes the VIP row.
        if (ben == null) {
            scoreView.setSafeText("0");
            coinView.setSafeText("0");
        } else {
            scoreView.setSafeText(ben.score.gameScore);
            coinView.setSafeText(ben.score.gameCoin);
            refreshVipInfo();
        }
    }

    @Override
    public void showRzStatus(UserRzInfoBen ben) {
        // The tab list gets the same info before the header labels change. Each status picks
        // either a muted color with its value or a highlight color with a prompt. Emptiness is
        // tested on the bindMobile field, while the shown number comes from getBindMobile.
        tabAdapter.updateTips(ben);
        if (ben.real) {
            rzView.setTextColor(getResourceColor(R.color.color_99FFFFFF));
            rzView.setSafeText("已实名");
        } else {
            rzView.setTextColor(getResourceColor(R.color.color_FFB200));
            rzView.setSafeText("未实名");
        }
        if (!TextUtils.isEmpty(ben.bindMobile)) {
            phoneView.setTextColor(getResourceColor(R.color.color_99FFFFFF));
            phoneView.setSafeText(ben.getBindMobile());
        } else {
            phoneView.setTextColor(getResourceColor(R.color.color_FFB200));
            phoneView.setSafeText("未绑定手机号");
        }
    }

    @Override
    public void showTabs(List<MeTabBean> list) {
        // Passes true, so the loaded tabs are handed over as a fresh data set.
        tabAdapter.notifyDataChanged(true, list);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Settings icon, name and avatar all open SettingActivity, but only after ensureLoggedIn
        // passes.
        if (id == R.id.iv_setting || id == R.id.tv_name || id == R.id.civ_head) {
            if (ensureLoggedIn()) {
                startActivity(new Intent(activity, SettingActivity.class));
            }
        } else if (id == R.id.tv_id) {
            if (ensureLoggedIn()) {
                String mContent = idView.getTextNull();
                // The ID text is copied only if it contains the full-width prefix, which is
                // stripped first. For example, a label reading ID：123 copies 123.
                if (!TextUtils.isEmpty(mContent) && mContent.contains("ID：")) {
                    AppUtils.copyText(activity, mContent.replace("ID：", ""));
                    showToast("\u590d\u5236\u6210\u529f...");
                }
            }
        } else if (id == R.id.iv_kf) {
            // The fast-click check runs before KfDialog is created and its notice is loaded.
            if (AppUtils.isFastClick()) {
                return;
            }
            new KfDialog(activity).loadNotice();
        } else if (id == R.id.tv_phone) {
            checkPhoneVerification();
        } else if (id == R.id.tv_rz) {
            checkGameVerification();
        } else if (id == R.id.ll_score) {
            // Score and coin taps open the same deep link with different page parameters. The
            // fast-click check runs before the login check.
            if (AppUtils.isFastClick() || !ensureLoggedIn()) {
                return;
            }
            DeepLinkRouter.openLink(activity, "ddBox://mall/mall/gameDeposit?page=5&login=true");
        } else if (id == R.id.ll_coin) {
            if (AppUtils.isFastClick() || !ensureLoggedIn()) {
                return;
            }
            DeepLinkRouter.openLink(activity, "ddBox://mall/mall/gameDeposit?page=0&login=true");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 游戏实名认证
     */
    public void checkGameVerification() {
        if (ensureLoggedIn()) {
            // loadRzStatus answers through showRzVerify.
            presenter.loadRzStatus();
        }
    }

    @Override
    public void showRzVerify(UserRzInfoBen ben) {
        // A hidden fragment shows no dialog. The dialog's callback refreshes real-name info
        // whatever the result.
        if (isHidden()) {
            return;
        }
        RealNameDialog dialog = new RealNameDialog(activity, true, true);
        dialog.showWithListener(ben.real, this::handleRealNameDialog);
    }

    private void handleRealNameDialog(Dialog dialog, boolean success) {
        // The dialog and success flag are ignored, so the refresh runs every time the callback
        // fires.
        presenter.refreshRzInfo();
    }

    /**
     * 绑定手机认证
     */
    public void checkPhoneVerification() {
        if (ensureLoggedIn()) {
            // loadUserRzInfo answers through showRzDetail.
            presenter.loadUserRzInfo();
        }
    }

    @Override
    public void showRzDetail(UserRzInfoBen ben) {
        // Navigation is skipped if the fragment is hidden or the activity is backgrounded, so a
        // late response opens nothing. An existing bound number is passed as the phone extra.
        if (isHidden() || isActivityBackgrounded()) {
            return;
        }
        Intent intent = new Intent(activity, PhoneVerificationActivity.class);
        if (!TextUtils.isEmpty(ben.bindMobile)) {
            intent.putExtra("phone", ben.bindMobile);
        }
        startActivity(intent);
    }

    /**
     * Any UserSession event, delivered on the main thread, rebuilds the header from stored values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserSession eventCode) {
        //更新用户信息
        refreshUserInfo();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item or empty openUrl does nothing. Otherwise routing goes by substring, and the
        // first match among gameVerification, phoneVerification and gameTeenagers wins. Any other
        // URL goes to DeepLinkRouter.openMeTab.
        MeTabBean ben = tabAdapter.getItem(position);
        if (ben == null || TextUtils.isEmpty(ben.openUrl)) {
            return;
        }
        if (ben.openUrl.contains("gameVerification")) {
            checkGameVerification();
        } else if (ben.openUrl.contains("phoneVerification")) {
            checkPhoneVerification();
        } else if (ben.openUrl.contains("gameTeenagers")) {
            if (AppUtils.isFastClick()) {
                return;
            }
            if (ensureLoggedIn()) {
                presenter.loadTeenagersState();
            }
        } else {
            DeepLinkRouter.openMeTab(ben, activity);
        }
    }

    @Override
    public void showTeenagersState(boolean open) {
        // Stores 2 when open and 1 when closed, then shows the teenagers dialog in the matching
        // mode.
        PreferenceUtils.putInt("user_key_teenagers", open ? 2 : 1);
        new TeenagersDialog(activity).showWithMode(open);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadNameEvent(CodeMessage eventCode) {
        // Code 3 refreshes only the head-wear. Code 4 shows the grade row, using the event's
        // message as text and its count as a drawable resource id. Any other code rebuilds the
        // whole header.
        if (eventCode.code == 3) {
            refreshUserLevel();
        } else if (eventCode.code == 4) {
            gradeLayout.setVisibility(View.VISIBLE);
            gradeView.setSafeText(eventCode.message);
            ImageLoader.loadResource(gradeIcon, eventCode.count);
        } else {
            refreshUserInfo();
        }
    }
}
