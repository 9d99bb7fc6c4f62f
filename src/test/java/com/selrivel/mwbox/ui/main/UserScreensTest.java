package com.selrivel.mwbox.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.ui.user.verification.PhoneVerificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.update.ActivityStack;
import app.util2.DeepLinkRouter;
import app.util2.PreferenceUtils;

/** The user centre's screens, opened as their ddBox links open them from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    private MainActivity main;

    @Before
    public void signedIn() throws Exception {
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "preferences", null);
        ReflectionHelpers.setStaticField(ActivityStack.class, "activityStack", null);
        SocialServer.signIn("13800000011");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFlowTest.settle();
    }

    private Activity open(String link) throws Exception {
        DeepLinkRouter.openLink(main, link);
        return MainFlowTest.next(main);
    }

    @Test
    public void linkedScreensOpen() throws Exception {
        String[] links = {"feedback", "gameDeposit", "vipReward", "taskActivity", "openWeb?openUrl=http%3A%2F%2F127.0.0.1%2F"};
        for (String link : links) {
            Activity screen = open("ddBox://app/" + link);
            assertFalse(link, screen.isFinishing());
            assertTrue(link, screen.getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void phoneBindingWithTheTextedCode() throws Exception {
        Activity bind = open("ddBox://app/phoneVerification");
        assertEquals(PhoneVerificationActivity.class, bind.getClass());
        String phone = "13800000012";
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.ctv_down).performClick();
        MainFlowTest.settle();
        ((EditText) bind.findViewById(R.id.et_code)).setText(MainFlowTest.inbox(phone));
        bind.findViewById(R.id.tv_confirm).performClick();
        MainFlowTest.run(bind.findViewById(R.id.suc_root)::isShown);
        assertTrue("the bound view shows", bind.findViewById(R.id.suc_root).isShown());
    }
}
