package com.selrivel.mwbox.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.selrivel.mwbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import start.StartApp;

/** The program's first screen, started as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void freshInstallAsksForPrivacyConsentThenShowsTheLoginForm() throws Exception {
        Activity activity = StartApp.launch(Duration.ofSeconds(1));
        assertEquals(LauncherActivity.class, activity.getClass());
        List<View> windows = StartApp.windows(activity);
        assertEquals("the privacy dialog shows over the launcher", 2, windows.size());
        View wxLogin = activity.findViewById(R.id.ll_wx_login);
        assertFalse(wxLogin.isShown());

        windows.get(1).findViewById(R.id.tv_agree).performClick();
        for (int i = 0; i < 100 && !wxLogin.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the login form shows once the game state has come", wxLogin.isShown());
        assertEquals(1, StartApp.windows(activity).size());
    }
}
