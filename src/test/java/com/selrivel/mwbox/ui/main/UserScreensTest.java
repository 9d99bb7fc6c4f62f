/*
 * Covers the user-centre screens that ddBox links open from a signed-in MainActivity: the task
 * centre with its day, week, card and VIP tasks, the deposit and exchange tabs, sharing from the
 * web page, the page reload after sign-in, phone binding, settings and feedback. Before each test,
 * the preference store and the activity stack are cleared, a user is signed in through
 * SocialServer, and a MainActivity is built. The open helper routes a link from that activity and
 * follows the started intent with MainFlowTest.next. Orders are created through HttpApi and marked
 * paid on AppServer, so the tasks that depend on deposits can see them.
 */
package com.selrivel.mwbox.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.task.TaskInfoBaseBean;
import com.selrivel.mwbox.bean.task.TaskInfoWeekBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.dialog.share.ShareDialog;
import com.selrivel.mwbox.ui.user.feedback.FeedbackActivity;
import com.selrivel.mwbox.ui.user.share.ShareActivity;
import com.selrivel.mwbox.ui.web.WebActivity;
import com.selrivel.mwbox.ui.user.setting.main.SettingActivity;
import com.selrivel.mwbox.ui.task.main.TaskActivity;
import com.selrivel.mwbox.utils.AppUtils;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.common.AppConstants;
import server.AppServer;
import start.StartApp;
import com.selrivel.mwbox.ui.user.verification.PhoneVerificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
        // Signs the user in before MainActivity is built, so the activity starts in the signed-in
        // state.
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
        // The last link carries its target page percent-encoded in openUrl, which decodes to the
        // local server's root.
        String[] links = {"feedback", "gameDeposit", "vipReward", "taskActivity", "openWeb?openUrl=http%3A%2F%2F127.0.0.1%2F"};
        for (String link : links) {
            Activity screen = open("ddBox://app/" + link);
            assertFalse(link, screen.isFinishing());
            assertTrue(link, screen.getWindow().getDecorView().isShown());
        }
    }

    private static String texts(Activity a) {
        List<String> texts = new ArrayList<>();
        for (View w : StartApp.windows(a)) StartApp.texts(w, texts);
        return String.join("|", texts);
    }

    @Test
    public void taskCentreSignsInClaimsASharedDayTaskAndListsVipTasks() throws Exception {
        HttpApi api = HttpManager.getApi();
        // Reports a share to the server before the task centre opens, so the share row, type 21,
        // can be claimed in this test.
        api.getShare(AppConstants.GAME_API_URL + "game/task/v1/user/share").toBlocking().single();
        App.getAppConfig().channelCode = "mg360"; // a channel that lists the share task
        // The share task is listed only for some channels, so the channel is set and the display
        // refreshed before the screen opens.
        App.getAppConfig().refreshGameDisplay();
        TaskActivity tasks = (TaskActivity) open("ddBox://app/taskActivity");
        String shown = texts(tasks);
        assertFalse(shown, shown.contains("null"));
        View sign = tasks.findViewById(R.id.sign_btn);
        assertTrue("not signed in today", sign.isEnabled());
        sign.performClick();
        // The sign button disables itself once the sign-in succeeds, so the test waits for that.
        MainFlowTest.run(() -> !sign.isEnabled());
        assertFalse(sign.isEnabled());

        RecyclerView rows = tasks.taskAdapter.getRecyclerView();
        int share = -1;
        // Finds the row of task type 21. If several rows had that type, the last one would win.
        for (int i = 0; i < tasks.taskAdapter.getItemCount(); i++) if (tasks.taskAdapter.getItem(i).taskType == 21) share = i;
        assertTrue("the share task is listed", share >= 0);
        long before = Long.parseLong(api.getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score").toBlocking().single().data.gameScore);
        tapState(rows, share);
        // The lambda below needs an effectively final copy of the row index.
        int row = share;
        MainFlowTest.run(() -> tasks.taskAdapter.getItem(row).taskFlag);
        assertTrue(tasks.taskAdapter.getItem(share).taskFlag);
        long after = Long.parseLong(api.getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score").toBlocking().single().data.gameScore);
        // Claiming the share task must add exactly 50 to the score read back from the server.
        assertEquals(50, after - before);

        ((ViewPager) tasks.findViewById(R.id.view_pager)).setCurrentItem(2);
        MainFlowTest.settle();
        assertTrue(tasks.vipAdapter.getItemCount() > 0);
    }

    /** Taps the button of a task row, as a user would a second after the last tap. */
    private static void tapState(RecyclerView rows, int position) {
        // Measures and lays out the list at an exact 1080 by 20000, tall enough to hold a view
        // holder for each row, so the wanted row can be found and tapped.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        AppUtils.setTime(0);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_state).performClick();
    }

    /** An order of the deposit pack id that the payment provider reports paid. */
    private static void pay(String id) {
        HttpApi api = HttpManager.getApi();
        // Creates a deposit order for pack id through the API and then tells AppServer that the
        // order's platformOrder is paid.
        AppServer.current().paid(api.getDepositCreate(1, 2, "ali", id, "", "", "", "").toBlocking().single().data.platformOrder);
    }

    @Test
    public void aPaidDepositAndAWonDareFinishTheirDayTasks() throws Exception {
        pay("d2"); // 30 yuan
        // Plays one dare round, so the first-challenge tasks have something to count.
        SocialServer.playRound("mgc-1-1", "dareStartGame");
        TaskActivity tasks = (TaskActivity) open("ddBox://app/taskActivity");
        int charge30 = -1;
        for (int i = 0; i < tasks.taskAdapter.getItemCount(); i++) {
            TaskInfoBaseBean row = tasks.taskAdapter.getItem(i);
            // 今日首充, 今日充值30, 首次挑战, 首次挑战成功
            if (List.of(1, 16, 18, 19).contains(row.taskType)) assertTrue(row.taskTitle, row.task);
            if (row.taskType == 16) charge30 = i;
        }
        // The 30 deposit row reports 30 as its total.
        assertEquals("30", tasks.taskAdapter.getItem(charge30).taskTotal);
        tapState(tasks.taskAdapter.getRecyclerView(), charge30);
        int row = charge30;
        MainFlowTest.run(() -> tasks.taskAdapter.getItem(row).taskFlag);
        assertTrue("claimed", tasks.taskAdapter.getItem(charge30).taskFlag);
    }

    @Test
    public void cardTaskGivesAChallengeCardForEachHundredDeposited() throws Exception {
        for (int i = 0; i < 4; i++) pay("d2"); // 120 yuan: one card, 20 towards the next
        TaskActivity tasks = (TaskActivity) open("ddBox://app/taskActivity");
        // After 120 was deposited, the card row offers one card to claim.
        assertEquals("每充值100元可领取1张挑战卡", tasks.cardNum.getText().toString());
        assertEquals("领取x1", tasks.cardReceive.getText().toString());
        AppUtils.setTime(0);
        tasks.cardReceive.performClick();
        MainFlowTest.run(tasks.cardPrice::isShown);
        // After the claim, the button changes to its to-do label and the progress shows the 20
        // left over: 120 − 100 = 20, shown as "20/100".
        assertEquals("去完成", tasks.cardReceive.getText().toString());
        assertEquals("20/100", tasks.cardPrice.getText().toString());
        // The server now counts one challenge card for the user.
        assertEquals("1", HttpManager.getApi().getChallengeInfo().toBlocking().single().data.cardNum);
    }

    @Test
    public void weekTasksGiveTheChallengeCardAfterADepositAndOpenSharing() throws Exception {
        pay("d1");
        TaskActivity tasks = (TaskActivity) open("ddBox://app/taskActivity");
        ((ViewPager) tasks.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The week list is filled asynchronously, so the test waits until all three rows are
        // present.
        MainFlowTest.run(() -> tasks.weekAdapter.getDataSize() == 3);
        TaskInfoWeekBean card = tasks.weekAdapter.getItem(0), share = tasks.weekAdapter.getItem(2);
        assertEquals("免费领取本周挑战卡", card.name);
        tapState(tasks.weekAdapter.getRecyclerView(), 0);
        MainFlowTest.run(() -> card.finishReceive);
        assertEquals("1", HttpManager.getApi().getChallengeInfo().toBlocking().single().data.cardNum);
        // The share row starts unfinished. Tapping it opens the share page with SHARE_URL as its
        // "url" extra.
        assertFalse(share.finish);
        tapState(tasks.weekAdapter.getRecyclerView(), 2);
        assertEquals(AppConstants.SHARE_URL, shadowOf(tasks).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void vipCentreShowsTheTaskListsBonusAndRate() throws Exception {
        Activity vip = open("ddBox://app/vipReward");
        String shown = texts(vip);
        // Checks the progress counters of the two task lists against the signed-in member's data.
        assertTrue(shown, shown.contains("任务进度 1/4") && shown.contains("1/7"));
        // a V1 member: no bonus on deposits, points exchanged at 100:1
        assertEquals("0%", ((TextView) vip.findViewById(R.id.vt_give)).getText().toString());
        assertEquals("100", ((TextView) vip.findViewById(R.id.vt_rate)).getText().toString());
    }

    @Test
    public void theExchangeTabBuysTheCoinsItShowsWithPoints() throws Exception {
        SocialServer.signIn("13800000001"); // Ada, a V3 member with 1200 points and 300 coins
        // Page 5 of the deposit screen is the exchange tab, and login=true opens it for the
        // signed-in user.
        Activity deposit = open("ddBox://mall/mall/gameDeposit?page=5&login=true"); // the user centre's points open it
        TextView tip = deposit.findViewById(R.id.tv_ex_tip);
        MainFlowTest.run(() -> tip.getText().length() > 2);
        // 1200 points at 80:1 buy 1200 / 80 = 15 coins.
        assertEquals("可兑换15币，兑换比例80:1", tip.getText().toString());
        deposit.findViewById(R.id.tv_ex_exchange).performClick();
        TextView coins = deposit.findViewById(R.id.tv_coin);
        // The exchange adds those 15 coins to 300, giving 315, and spends all the points, leaving
        // 0.
        MainFlowTest.run(() -> "315".contentEquals(coins.getText()));
        assertEquals("315", coins.getText().toString());
        assertEquals("0", ((TextView) deposit.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void theCoinTabListsItsPacksAndAMonthCardPackIsPaidInCardMode() throws Exception {
        SocialServer.signIn("13800000001"); // Ada, verified
        DepositActivity deposit = (DepositActivity) open("ddBox://mall/mall/gameDeposit?page=0&login=true"); // the user centre's coins open it
        tab(deposit, "金币");
        MainFlowTest.run(() -> deposit.coinAdapter.getDataSize() > 0);
        // The coin tab must list exactly two packs.
        assertEquals(2, deposit.coinAdapter.getDataSize());
        tab(deposit, "月卡");
        MainFlowTest.run(() -> deposit.cardAdapter.getDataSize() > 0);
        AppUtils.setTime(0);
        // Clicks the first data row of the month-card list, which comes after the header rows.
        deposit.cardAdapter.getRecyclerView().findViewHolderForAdapterPosition(deposit.cardAdapter.getHeaderLayoutCount()).itemView.performClick();
        MainFlowTest.run(() -> ShadowDialog.getLatestDialog() instanceof GamePlayDialog && ShadowDialog.getLatestDialog().isShowing());
        GamePlayDialog pay = (GamePlayDialog) ShadowDialog.getLatestDialog();
        assertTrue("the card layout", pay.isCardMode() && pay.tipView != null);
        assertEquals("月卡", pay.titleView.getText().toString());
        AppUtils.setTime(0);
        pay.playView.performClick(); // WeChat, the first channel
        // The dialog's platformOrder is set once the order has been created. The test waits for it
        // and then marks that order paid.
        MainFlowTest.run(() -> !"".equals(ReflectionHelpers.getField(pay, "platformOrder")));
        AppServer.current().paid(ReflectionHelpers.getField(pay, "platformOrder"));
        // Refreshing the deposit screen makes it read the new card state from the server.
        deposit.onRefresh(deposit.refreshLayout);
        MainFlowTest.run(() -> texts(deposit).contains("月卡今日可领取电玩币|10"));
        // Both card amounts, 10 and 30, must show after the same label.
        assertTrue(texts(deposit), texts(deposit).contains("月卡今日可领取电玩币|10") && texts(deposit).contains("月卡今日可领取电玩币|30"));
    }

    /** Taps the deposit tab of this title. */
    private static void tab(DepositActivity deposit, String title) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // Finds the tab's title view and clicks its parent, the tab itself. If no view has the
        // title, get(0) throws.
        deposit.tabLayout.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        MainFlowTest.settle();
    }

    @Test
    public void theInvitePosterAndThePagesShareSheetShareToWeChat() throws Exception {
        MainFlowTest.launchAndAgree(); // the consent starts the share SDK
        WebActivity web = (WebActivity) open("ddBox://app/openWeb?openUrl=http%3A%2F%2F127.0.0.1%2F");
        // The test waits until the status-bar strip has a height, so the layout comparison below
        // is meaningful.
        MainFlowTest.run(() -> web.layoutNull.getHeight() > 0);
        // without a title bar, the status bar's strip stands above the page's progress bar and the page, not over them
        assertTrue(web.layoutNull.getBottom() <= web.progressBar.getTop());
        web.showShare("http://127.0.0.1/invite", "", "c1"); // what the page's shareActivity opens for a WeChat user
        ShareActivity poster = (ShareActivity) MainFlowTest.next(web);
        // The poster image is produced asynchronously. Sharing before it exists would share
        // nothing.
        MainFlowTest.run(() -> poster.shareBitmap != null);
        poster.findViewById(R.id.iv_share).performClick();
        Dialog platforms = ShadowDialog.getLatestDialog();
        platforms.findViewById(R.id.tv_moments).performClick();
        MainFlowTest.run(() -> !platforms.isShowing());
        assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
        String tasks = AppConstants.GAME_API_URL + "game/task/v1/list";
        // The server must record the completed share as the user's first share.
        MainFlowTest.run(() -> HttpManager.getApi().getTaskInfo(tasks).toBlocking().single().data.firstShare);
        assertTrue("the share task is done", HttpManager.getApi().getTaskInfo(tasks).toBlocking().single().data.firstShare);

        // The earlier toast has the same text, so toasts are reset to prove that this share
        // produces a new one.
        ShadowToast.reset();
        // Sends a shareDialog action carrying its share URL, title and description the way the
        // page would.
        web.handleUrlAction(0, "shareDialog", Uri.parse("ddBox://app/shareDialog?shareUrl=http%3A%2F%2F127.0.0.1%2Fs&shareTitle=Come&shareDescribe=Play"));
        MainFlowTest.run(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppUtils.setTime(0);
        sheet.findViewById(R.id.tv_invite_friends).performClick();
        MainFlowTest.run(() -> !sheet.isShowing());
        assertEquals("reported to the server", "分享完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageOpenedSignedOutReloadsWithItsParamsAddedToItsQuery() throws Exception {
        // Keeps the real token so it can be restored after the page is opened while signed out.
        String token = App.getAppConfig().token;
        App.getAppConfig().token = ""; // the page was opened before the user signed in
        WebActivity web = (WebActivity) open("ddBox://app/openWeb?openUrl=http%3A%2F%2F127.0.0.1%2F");
        App.getAppConfig().token = token; // signed in from the page, which then asks for refreshUi
        web.handleUrlAction(0, "refreshUi", null);
        MainFlowTest.settle();
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals(url, 1, url.split("\\?", -1).length - 1);
        // The params must be appended with "&" to the existing query rather than starting a second
        // one.
        assertTrue(url, url.contains("&params="));
    }

    @Test
    public void phoneBindingWithTheTextedCode() throws Exception {
        Activity bind = open("ddBox://app/phoneVerification");
        assertEquals(PhoneVerificationActivity.class, bind.getClass());
        String phone = "13800000012";
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.ctv_down).performClick();
        // Gives the code request time to reach the stub inbox before the code is read.
        MainFlowTest.settle();
        ((EditText) bind.findViewById(R.id.et_code)).setText(MainFlowTest.inbox(phone));
        bind.findViewById(R.id.tv_confirm).performClick();
        MainFlowTest.run(bind.findViewById(R.id.suc_root)::isShown);
        assertTrue("the bound view shows", bind.findViewById(R.id.suc_root).isShown());
        // The success text shows the bound number with its middle digits masked.
        assertEquals("手机号138****0012绑定成功", ((TextView) bind.findViewById(R.id.suc_tip)).getText().toString());
    }

    private static void tap(Activity screen, int id) {
        // Resets the fast-click timer so each tap counts even when it comes right after the last
        // one.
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
        // The deposit switch's state is read back from preferences. The old state is the default,
        // so an unsaved toggle would fail the test.
        assertEquals(!deposit, PreferenceUtils.getBooleanWithDefault("user_key_deposit", deposit));
        tap(setting, R.id.iv_push);
        MainFlowTest.settle();
        // Tapping the push switch must show the failure toast.
        assertEquals("the push stand-in refuses", "Push关闭失败,请重新关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarPickedInSettingsIsSavedAsThePicture() throws Exception {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.ll_head);
        // SocialServer.pick answers the picker that the tap opened on this screen.
        SocialServer.pick(setting);
        // The test waits until the picked picture has been saved under the user-picture preference
        // key, which must end in ".jpg".
        MainFlowTest.run(() -> !PreferenceUtils.getString("user_key_userpic").isEmpty());
        assertTrue(PreferenceUtils.getString("user_key_userpic"), PreferenceUtils.getString("user_key_userpic").endsWith(".jpg"));
    }

    @Test
    public void feedbackAddsAPickedPicture() throws Exception {
        FeedbackActivity feedback = (FeedbackActivity) open("ddBox://app/feedback");
        // The add button's background must be set before the test taps it.
        assertTrue("the add button shows", feedback.findViewById(R.id.iv_add).getBackground() != null);
        tap(feedback, R.id.iv_add);
        SocialServer.pick(feedback);
        // The picked picture must appear as the feedback list's only item.
        MainFlowTest.run(() -> feedback.adapter.getDataSize() > 0);
        assertEquals("the picture is uploaded and shown", 1, feedback.adapter.getDataSize());
    }
}
