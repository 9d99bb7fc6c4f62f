package com.selrivel.mwbox.ui.main;

import app.user.MainPageEvent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import app.game.live.GameRequestBuilder;
import app.game.live.LiveGameManager;
import app.game.live.UserManager;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.base.UpdateAppBean;
import com.selrivel.mwbox.ui.challenge.base.CCNestFragment;
import com.selrivel.mwbox.ui.challenge.main.ChallengeFragment;
import com.selrivel.mwbox.ui.community.main.CommunityFragment;
import com.selrivel.mwbox.ui.competition.main.CompetitionFragment;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.ui.login.LauncherActivity;
import com.selrivel.mwbox.ui.rank.main.RankFragment;
import com.selrivel.mwbox.ui.user.main.UserFragment;

import app.util2.PreferenceUtils;
import app.util2.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends MainBaseActivity<MainPresenterImpl>
        implements RadioGroup.OnCheckedChangeListener, MainContract.MainView {

    @Override
    public void initViews() {
        presenter = new MainPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // Without a token the user must sign in again. Static fragment references are cleared, the
        // launcher is started and the process is ended. The return keeps the rest of setup from
        // running.
        if (TextUtils.isEmpty(App.getAppConfig().token)) {
            GameMainFragment.instance = null;
            RankFragment.instance = null;
            CommunityFragment.instance = null;
            CCNestFragment.instance = null;
            CompetitionFragment.instance = null;
            ChallengeFragment.instance = null;
            UserFragment.instance = null;
            releaseFragments();
            startActivity(new Intent(this, LauncherActivity.class));
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return;
        }
        // 先取消再注册事件订阅，避免重复注册
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        StatusBarUtils.setDefaultStatusBar(this);
        // The base initData binds the tab views. It must run before initFragments and the listener
        // below, because radioGroup and the tabs are null until then.
        super.initData();
        initFragments(getSupportFragmentManager());
        // The listener is set only after all fragments are added, since switchTab hides and shows
        // them.
        radioGroup.setOnCheckedChangeListener(this);
        // 判断是否是首次打开app
        if (!PreferenceUtils.getBooleanWithDefault("novice_kye_login", false)) {
            // The flag is written before reporting, so statistics are sent on the first launch
            // only. That launch skips the update check, and every later launch runs it instead.
            PreferenceUtils.putBoolean("novice_kye_login", true);
            presenter.reportStatistics();
        } else {
            presenter.checkUpdate();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchTab(checkedId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null discards saved state. The system then cannot restore fragment copies next
        // to the ones initFragments adds.
        super.onCreate(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消事件订阅
        EventBus.getDefault().unregister(this);
        // The static fragment references are cleared so nothing keeps holding fragments from this
        // destroyed activity.
        releaseFragments();
        GameMainFragment.instance = null;
        RankFragment.instance = null;
        CommunityFragment.instance = null;
        CCNestFragment.instance = null;
        CompetitionFragment.instance = null;
        ChallengeFragment.instance = null;
        UserFragment.instance = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // A missing extra defaults to -1, which selectPage ignores.
            selectPage(intent.getIntExtra("page", -1), intent.getIntExtra("smPage", -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageEvent(MainPageEvent event) {
        // gameTab is null until initData has run, so page events that arrive earlier are dropped.
        if (gameTab != null) {
            selectPage(event.page, event.smPage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The instance fields are checked directly, so only managers that already exist are
        // resumed.
        if (UserManager.instance != null) {
            UserManager.getInstance().reconnect();
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildRefresh());
        }

        if (LiveGameManager.instance != null) {
            LiveGameManager.getInstance().resume();
        }

        if (WebRtcVideoManager.instance != null) {
            WebRtcVideoManager.getInstance().release();
        }
    }

    @Override
    public void onUpdateResult(UpdateAppBean bean) {
        // A null bean or any failed check shows no dialog.
        if (presenter.isNewVersionAvailable(bean)) {
            showUpdateDialog(bean);
        }
    }

}
