/*
 * Starts the app through StartApp.launch as a fresh install and follows the first screen: the
 * privacy consent dialog, then the login form, then a WeChat sign-in that opens MainActivity.
 * Before each test, freshInstall clears PreferenceUtils' cached store and the config token so no
 * login carries over. run pumps the main looper until a condition holds, and the tests run in name
 * order.
 */
package com.selrivel.mwbox.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.ui.main.MainActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util2.PreferenceUtils;

import start.StartApp;

/** The program's first screen, started as the host starts it. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the fresh install first: a sign-in leaves its windows

public class LauncherActivityTest {

    @Before
    public void freshInstall() {
        // the store of an earlier test's application would carry its login over
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "preferences", null);
        // With the store cleared as well, the launcher takes the path of a user who is not signed
        // in.
        App.getAppConfig().token = "";
    }

    private static void run(BooleanSupplier done) throws Exception {
        // The loop gives up after 100 rounds without failing, so each caller asserts its condition
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // Each round moves the looper on by 100 ms, and the real sleep gives network threads
            // time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void freshInstallAsksForPrivacyConsentThenShowsTheLoginForm() throws Exception {
        Activity activity = StartApp.launch(Duration.ofSeconds(1));
        assertEquals(LauncherActivity.class, activity.getClass());
        List<View> windows = StartApp.windows(activity);
        // Two windows: the launcher's own, and the privacy dialog on top of it.
        assertEquals("the privacy dialog shows over the launcher", 2, windows.size());
        View wxLogin = activity.findViewById(R.id.ll_wx_login);
        assertFalse(wxLogin.isShown());

        windows.get(1).findViewById(R.id.tv_agree).performClick();
        // The consent alone does not show the form; it appears once the game-state response has
        // been handled.
        run(wxLogin::isShown);
        assertTrue("the login form shows once the game state has come", wxLogin.isShown());
        // After the consent, the dialog's window is gone and only the launcher's remains.
        assertEquals(1, StartApp.windows(activity).size());
    }

    @Test
    public void weChatLoginFromTheFirstScreenOpensTheMainScreen() throws Exception {
        Activity activity = StartApp.launch(Duration.ofSeconds(1));
        StartApp.windows(activity).get(1).findViewById(R.id.tv_agree).performClick();
        View wxLogin = activity.findViewById(R.id.ll_wx_login);
        run(wxLogin::isShown);
        activity.findViewById(R.id.iv_agreement).performClick();
        wxLogin.performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda hand the started intent back to the test.
        run(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("the sign-in opens the main screen", next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(App.getAppConfig().isLogin());
    }
}
