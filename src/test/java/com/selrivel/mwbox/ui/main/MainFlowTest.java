/*
 * Drives the app end to end under Robolectric against the local AppServer: a reset of the static
 * state each test would inherit, SMS login through the launcher, the restored session, the main
 * tabs, the user centre, logout, and the update offer on a later launch. The static helpers build
 * on one another: launchAndAgree starts the launcher and accepts its privacy dialog, login fills
 * in the phone and the code read back from the server's stub inbox, and next builds whatever
 * activity the previous one started. run and settle advance the main looper while real time
 * passes, so answers computed on other threads can post back. UserScreensTest reuses these
 * helpers.
 */
package com.selrivel.mwbox.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.ui.user.main.UserFragment;
import android.widget.TextView;
import app.util2.DeepLinkRouter;
import app.util2.DeviceInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import app.update.ActivityStack;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import app.common.AppConstants;
import com.selrivel.mwbox.http.HttpManager;
import server.AppServer;
import com.selrivel.mwbox.utils.AppUtils;
import app.util2.PreferenceUtils;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import start.StartApp;

/** SMS login from the launcher to the main shell, as a user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    /**
     * Runs before each test, because the preference store, activity stack, default EventBus and
     * HttpManager are statics that outlive a single test in the same JVM. HttpManager's instance
     * is cleared only after the base URLs point at the freshly started server, so no instance made
     * before that change is reused.
     */
    @Before
    public void freshInstall() {
        // the store of an earlier test's application would carry its login over
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "preferences", null);
        App.getAppConfig().token = ""; // App read it from that store before this test began
        ReflectionHelpers.setStaticField(ActivityStack.class, "activityStack", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // an earlier test may have stopped the server that the app's settings point at
        AppConstants.HT_BASE_URL = AppConstants.GAME_API_URL = AppConstants.GAME_BACKUP_URL = AppConstants.STATS_URL = AppServer.start();
        ReflectionHelpers.setStaticField(HttpManager.class, "instance", null);
    }

    /**
     * Polls done at most 150 times. Each round moves the Robolectric main looper 100 ms forward
     * and then sleeps 20 ms of real time, so network threads can hand results back. At most this
     * is 15 s of looper time. It returns quietly when time runs out, so callers assert the
     * condition themselves afterwards.
     */
    static void run(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Lets the main looper and the answers of the server run for two seconds. */
    static void settle() throws Exception {
        // The condition reads the wall clock, so the loop also stops on run's cap of 150 rounds.
        // With 20 ms of sleep per round, about 100 rounds fit into the two seconds, which keeps it
        // under that cap.
        long end = System.currentTimeMillis() + 2000;
        run(() -> System.currentTimeMillis() > end);
    }

    /**
     * Asks the server's stub for the last code it texted to phone. The regex keeps only the digits
     * of the JSON "data" string, so {"code":0,"data":"4821"} gives "4821". If the body does not
     * match, replaceAll returns the whole body unchanged.
     */
    static String inbox(String phone) throws Exception {
        try (InputStream in = new URL(AppConstants.HT_BASE_URL + "stub/sms?mobile=" + phone).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return body.replaceAll(".*\"data\"\\s*:\\s*\"(\\d+)\".*", "$1");
        }
    }

    /**
     * Holds the controller of the MainActivity opened by the latest login, and each login
     * overwrites it. Tests pause, stop and destroy it through this field before they relaunch the
     * app.
     */
    static ActivityController<MainActivity> mainScreen;

    /** Starts the launcher and agrees to its privacy dialog, which starts the app's SDKs. */
    static Activity launchAndAgree() throws Exception {
        Activity launcher = StartApp.launch(Duration.ofSeconds(1));
        for (View w : StartApp.windows(launcher)) { // the privacy dialog of this launcher, not one an earlier test left
            // Unwraps the window's context through its ContextWrapper layers until it reaches this
            // launcher or a non-wrapper. This works because a dialog's context usually wraps its
            // activity.
            Context c = w.getContext();
            while (c instanceof ContextWrapper && c != launcher) c = ((ContextWrapper) c).getBaseContext();
            if (c == launcher && w.findViewById(R.id.tv_agree) != null) w.findViewById(R.id.tv_agree).performClick();
        }
        return launcher;
    }

    /** Logs in with phone and SMS code from the launcher; returns the MainActivity it opens. */
    static Activity login(String phone) throws Exception {
        // The launcher may show the phone-login button only after some delay, so the test waits
        // until it is shown before clicking it.
        Activity launcher = launchAndAgree();
        View phoneLogin = launcher.findViewById(R.id.iv_phone_login);
        run(phoneLogin::isShown);
        phoneLogin.performClick();
        ((EditText) launcher.findViewById(R.id.et_phone)).setText(phone);
        // This click asks the server for a code. settle gives the request time to reach the stub
        // inbox before the code is read back.
        launcher.findViewById(R.id.ctv_down).performClick();
        settle();
        ((EditText) launcher.findViewById(R.id.et_sms)).setText(inbox(phone));
        // The agreement toggle is clicked only when it is unselected, because a click on an
        // already selected toggle would clear it.
        if (!launcher.findViewById(R.id.iv_agreement).isSelected()) launcher.findViewById(R.id.iv_agreement).performClick();
        AppUtils.setTime(0); // the last click of an earlier test must not count as a fast click
        launcher.findViewById(R.id.tv_login).performClick();
        // A one-element array lets the lambda store the intent. getNextStartedActivity removes the
        // intent it returns, so the test must keep it and cannot ask for it again.
        Intent[] next = new Intent[1];
        run(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertNotNull("a login opens the main screen", next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric records started intents but does not launch them, so the test builds the
        // MainActivity from the captured intent itself.
        mainScreen = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        Activity main = mainScreen.get();
        settle();
        return main;
    }

    /** Starts the activity that from asked for last, as Android would. */
    static Activity next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        run(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        // Resolves the class named in the intent's component and runs it through create, start and
        // resume. Any started activity can be followed this way, not only MainActivity.
        Activity a = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        settle();
        return a;
    }

    @Test
    public void smsLoginSessionRestoreTabsUserCentreNicknameAndLogout() throws Exception {
        MainActivity main = (MainActivity) login("13800000003"); // Cai, an administrator
        int[] tabs = {R.id.rb_game, R.id.rb_challenge, R.id.rb_community, R.id.rb_rank, R.id.rb_user};
        for (int id : tabs) assertNotNull(main.findViewById(id));
        // The game tab is the one that shows first after login.
        assertTrue(GameMainFragment.getInstance().isVisible());
        // The test waits for the first report to arrive. It then checks that exactly one came in,
        // so a second report would fail the test.
        run(() -> AppServer.current().statistics() > 0);
        assertEquals("the first launch is reported once", 1, AppServer.current().statistics());

        mainScreen.pause().stop().destroy(); // the user leaves; a later start finds the saved login
        Activity again = StartApp.launch(Duration.ofSeconds(3));
        // A hidden login root means the launcher found the saved login and went on without showing
        // the form.
        assertFalse("no login form", again.findViewById(R.id.ll_root).isShown());
        main = (MainActivity) next(again);

        // the restored main screen: tabs, the deep-link tab switch, the user centre and settings
        main.findViewById(R.id.rb_user).performClick();
        assertTrue(UserFragment.getInstance().isVisible());
        DeepLinkRouter.openLink(main, "ddBox://app/main?page=0");
        // The link produced a started intent, and the test hands it to the existing MainActivity
        // through onNewIntent.
        main.onNewIntent(shadowOf(main).getNextStartedActivity()); // singleTask: the running MainActivity gets it
        run(GameMainFragment.getInstance()::isVisible);
        assertTrue("the deep link goes back to the game tab", GameMainFragment.getInstance().isVisible());

        main.findViewById(R.id.rb_user).performClick();
        settle();
        TextView id = UserFragment.getInstance().getView().findViewById(R.id.tv_id);
        // The ID line must contain the userId that the login stored in the app config.
        assertTrue(id.getText().toString(), id.getText().toString().contains(App.getAppConfig().userId));
        TextView coin = UserFragment.getInstance().getView().findViewById(R.id.tv_coin);
        assertEquals("Cai's coins head the user centre", "1000", coin.getText().toString());
        View screen = main.getWindow().getDecorView();
        assertTrue("the name, ID and coins show on the screen", StartApp.within(UserFragment.getInstance().getView().findViewById(R.id.tv_name), screen)
                && StartApp.within(id, screen) && StartApp.within(coin, screen));
        UserFragment.getInstance().getView().findViewById(R.id.iv_setting).performClick();
        Activity setting = next(main);
        setting.findViewById(R.id.ll_name).performClick();
        Activity name = next(setting);
        ((EditText) name.findViewById(R.id.tv_name)).setText("Newname");
        name.findViewById(R.id.tv_confirm).performClick();
        run(name::isFinishing);
        // Delivers the name screen's result code and data to the settings screen, as the framework
        // would on return. The settings screen then shows the new name.
        shadowOf(setting).receiveResult(new Intent(setting, name.getClass()), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("Newname", ((TextView) setting.findViewById(R.id.tv_name)).getText().toString());

        assertTrue(App.getAppConfig().isAdmin);
        // Resets the fast-click timer so the logout tap is not dropped as too close to the
        // previous tap.
        AppUtils.setTime(0);
        setting.findViewById(R.id.tv_out).performClick();
        run(setting::isFinishing);
        assertTrue(setting.isFinishing());
        // Logout must clear both the login and the admin flag that was checked just before it.
        assertFalse(App.getAppConfig().isLogin());
        assertFalse("logout drops the admin rights", App.getAppConfig().isAdmin);
    }

    @Test
    public void aLaterLaunchDownloadsTheOfferedUpdateForTheInstaller() throws Exception {
        login("13800000021");
        mainScreen.pause().stop().destroy();
        // Publishes version 5.1 on the stub server before the next launch checks for updates.
        new URL(AppConstants.HT_BASE_URL + "stub/version?version=5.1&detail=Faster%20rounds").openStream().close(); // the operator publishes 5.1
        Activity main = next(StartApp.launch(Duration.ofSeconds(3)));
        View prompt = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        List<String> offer = new ArrayList<>();
        StartApp.texts(prompt, offer);
        // The prompt must show the current-to-latest versions line, the update detail and the
        // dismiss button.
        assertTrue(offer.toString(), offer.containsAll(List.of("当前版本：5.0，最新版本：5.1", "Faster rounds", "以后再说")));
        LobbyTest.withText(prompt, "立即更新").performClick();
        Intent[] install = new Intent[1]; // started once the package is downloaded and its md5 matches
        // Each poll removes one started intent. Any that is not an ACTION_VIEW is dropped, so the
        // wait ends at the installer intent.
        run(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.mwdk.mwdk.update.fileprovider", install[0].getData().getAuthority());
        // The file named by the content URI's last segment, inside the download directory, must
        // hold the exact bytes that the stub served for 5.1.
        File apk = new File(DeviceInfo.getDownloadPath(), install[0].getData().getLastPathSegment());
        assertEquals("the offered package", "package 5.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anOlderThreePartVersionIsNotOffered() throws Exception {
        login("13800000022");
        mainScreen.pause().stop().destroy();
        // Publishes 4.9.1, which has three parts and is lower than 5.0.
        new URL(AppConstants.HT_BASE_URL + "stub/version?version=4.9.1&detail=Old").openStream().close(); // older than the app's 5.0
        next(StartApp.launch(Duration.ofSeconds(3)));
        // There may be no dialog at all. In that case offer stays empty and the assertion passes.
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<String> offer = new ArrayList<>();
        if (d != null) StartApp.texts(d.getWindow().getDecorView(), offer);
        assertFalse(offer.toString(), offer.contains("立即更新"));
    }
}
