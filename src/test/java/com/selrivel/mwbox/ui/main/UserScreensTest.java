package com.selrivel.mwbox.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.ui.user.feedback.FeedbackActivity;
import com.selrivel.mwbox.ui.user.setting.main.SettingActivity;
import com.selrivel.mwbox.ui.user.verification.PhoneVerificationActivity;
import com.selrivel.mwbox.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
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
        assertEquals("手机号138****0012绑定成功", ((TextView) bind.findViewById(R.id.suc_tip)).getText().toString());
    }

    private static void tap(Activity screen, int id) {
        AppUtils.setTime(0); // a user's tap a second after the last
        screen.findViewById(id).performClick();
    }

    @Test
    public void settingSwitchesAnswerATap() throws Exception {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        boolean tz = setting.findViewById(R.id.iv_tz).isSelected(), deposit = setting.findViewById(R.id.iv_deposit).isSelected();
        tap(setting, R.id.iv_tz);
        tap(setting, R.id.iv_deposit);
        assertEquals(!tz, setting.findViewById(R.id.iv_tz).isSelected());
        assertEquals(!deposit, PreferenceUtils.getBooleanWithDefault("user_key_deposit", deposit));
        tap(setting, R.id.iv_push);
        MainFlowTest.settle();
        assertEquals("the push stand-in refuses", "Push关闭失败,请重新关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarPickedInSettingsIsSavedAsThePicture() throws Exception {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.ll_head);
        SocialServer.pick(setting);
        MainFlowTest.run(() -> !PreferenceUtils.getString8("user_key_userpic").isEmpty());
        assertTrue(PreferenceUtils.getString8("user_key_userpic"), PreferenceUtils.getString8("user_key_userpic").endsWith(".jpg"));
    }

    @Test
    public void feedbackAddsAPickedPicture() throws Exception {
        FeedbackActivity feedback = (FeedbackActivity) open("ddBox://app/feedback");
        assertTrue("the add button shows", feedback.findViewById(R.id.iv_add).getBackground() != null);
        tap(feedback, R.id.iv_add);
        SocialServer.pick(feedback);
        MainFlowTest.run(() -> feedback.adapter.getDataSize() > 0);
        assertEquals("the picture is uploaded and shown", 1, feedback.adapter.getDataSize());
    }
}
