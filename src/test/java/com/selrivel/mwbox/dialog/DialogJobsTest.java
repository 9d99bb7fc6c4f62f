/*
 * Opens the app's dialogs as their openers do, over a UserPostsActivity, and waits through
 * SocialServer.await until each shows or until the local server's answer reaches it. openHost
 * signs a test user in and builds the host through resume; closeHost runs the host through pause,
 * stop and destroy after every test. Several tests then read back through HttpManager.getApi()
 * with toBlocking() what the server kept, so a check covers the request the dialog sent and not
 * only what it shows.
 */
package com.selrivel.mwbox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.bean.game.ChallengeBaseBean;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.card.ExclusiveCardDialog;
import com.selrivel.mwbox.dialog.challenge.rank.ChallengeRankAdapter;
import com.selrivel.mwbox.dialog.challenge.rank.RankDialog;
import com.selrivel.mwbox.dialog.community.CommunityOperateDialog;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.dialog.deposit.DepositDialog;
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;
import com.selrivel.mwbox.dialog.dz.DzRankDialog;
import com.selrivel.mwbox.dialog.exchange.ExchangeDialog;
import com.selrivel.mwbox.dialog.game.realname.RealNameDialog;
import com.selrivel.mwbox.dialog.game.realname.TeenagersDialog;
import com.selrivel.mwbox.dialog.game.welfare.GameWelfareDialog;
import com.selrivel.mwbox.dialog.guan.GuanDialog;
import com.selrivel.mwbox.dialog.kf.KfDialog;
import com.selrivel.mwbox.dialog.live.rank.LiveRankDialog;
import com.selrivel.mwbox.dialog.restore.RestoreDialog;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.ui.community.posts.UserPostsActivity;

import com.selrivel.mwbox.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.common.AppConstants;
import app.user.FlagHolder;
import dialog.SuccessDialog;
import server.AppServer;
import app.util2.DeepLinkRouter;
import com.selrivel.mwbox.bean.base.BannerBean;

/** Dialogs opened as their openers open them, over a screen of the app, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {

    /**
     * The controller is kept so closeHost can drive the host's lifecycle to its end.
     */
    private ActivityController<UserPostsActivity> host;
    private UserPostsActivity activity;

    @Before
    public void openHost() {
        // Signing in comes before the host is built, so the host and the dialogs' requests run as
        // that user.
        SocialServer.signIn("13800000002");
        host = Robolectric.buildActivity(UserPostsActivity.class).setup();
        activity = host.get();
    }

    @After
    public void closeHost() {
        host.pause().stop().destroy();
    }

    @Test
    public void dzRankShowsOnDataAndIsReleasedUnshownOnAnEmptyAnswer() {
        DzRankDialog ranked = new DzRankDialog(activity, true);
        ranked.openRank("41");
        SocialServer.await(ranked::isShowing);
        assertTrue(((RecyclerView) ranked.findViewById(R.id.rv)).getAdapter().getItemCount() > 0);
        // While the ranked dialog shows, its presenter's subscriptions are still live.
        assertFalse(ranked.presenter.subscriptions.isUnsubscribed());

        DzRankDialog empty = new DzRankDialog(activity, true);
        // An empty machine group id gets an answer with no ranking.
        empty.openRank("");
        // The wait is on the unsubscribed presenter, which marks the empty answer as handled: the
        // dialog is released without ever showing, and the toast says why.
        SocialServer.await(() -> empty.presenter.subscriptions.isUnsubscribed());
        assertFalse(empty.isShowing());
        assertEquals("本组机器暂无人员上榜", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogsOpenedByTheirOpenersShowTheServersAnswer() {
        // Every request is sent before any wait, and the loop then waits for each dialog in turn.
        List<Dialog> dialogs = new ArrayList<>();
        RankDialog challengeRank = new RankDialog(activity);
        challengeRank.loadWeeklyRank();
        dialogs.add(challengeRank);
        LiveRankDialog liveRank = new LiveRankDialog(activity);
        liveRank.refreshDayRank();
        dialogs.add(liveRank);
        GameWelfareDialog welfare = new GameWelfareDialog(activity);
        welfare.loadGif();
        dialogs.add(welfare);
        GuanDialog guan = new GuanDialog(activity);
        guan.loadGuan();
        dialogs.add(guan);
        TeenagersDialog teenagers = new TeenagersDialog(activity);
        teenagers.showWithMode(true);
        dialogs.add(teenagers);
        CommunityOperateDialog operate = new CommunityOperateDialog(activity);
        operate.showWithSelection(1, "1", "10001");
        dialogs.add(operate);
        for (Dialog d : dialogs) {
            SocialServer.await(d::isShowing);
        }
    }

    @Test
    public void challengeRankListsThisWeeksDaresApartFromLastWeeks() throws Exception {
        // The plain round must not reach the board, so the weekly list below holds one entry only.
        SocialServer.playRound("mgc-1-1"); // a plain round is no dare
        SocialServer.playRound("mgc-1-1", "dareStartGame"); // Ben's dare of 10 coins wins 50 points
        RankDialog rank = new RankDialog(activity);
        rank.loadWeeklyRank();
        // The private adapter is read by reflection and only after isShowing is true, since &&
        // stops before the read while the adapter is still unmade and the getDataSize call would
        // fail on null.
        SocialServer.await(() -> rank.isShowing() && ((ChallengeRankAdapter) ReflectionHelpers.getField(rank, "typeOneAdapter")).getDataSize() > 0);
        ChallengeRankAdapter week = ReflectionHelpers.getField(rank, "typeOneAdapter"); // made as the dialog shows
        assertEquals(1, week.getDataSize());
        assertEquals("Ben", week.getItem(0).nickName);
        assertEquals("50", week.getItem(0).dareScore);
        // The challenge page asked straight from the API must agree with the board: score 50 and
        // rank 1.
        ChallengeBaseBean page = HttpManager.getApi().getChallengeInfo().toBlocking().single().data;
        assertEquals("the challenge page's score and rank come from this board", "50 1", page.dareScore + " " + page.rankNum);
        // The same rank call with type 2 must stay empty, which keeps the dare on the current
        // week's board only.
        assertTrue("no dare last week", HttpManager.getApi().getChallengeRank("2").toBlocking().single().data.isEmpty());
    }

    @Test
    public void welfareGiftFromItsBannerGoesOnToPayment() {
        // Takes the last banner whose html5Url holds welfareGift; with none, entry stays null and
        // goes to openBanner as such.
        BannerBean entry = null;
        for (BannerBean b : HttpManager.getApi().getBanner(9, 1).toBlocking().single().data) {
            if (b.html5Url.contains("welfareGift")) entry = b;
        }
        DeepLinkRouter.openBanner(entry, activity);
        // getLatestDialog is the dialog created last, so this passes only once the welfare dialog
        // is the newest and is showing.
        SocialServer.await(() -> ShadowDialog.getLatestDialog() instanceof GameWelfareDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog welfare = ShadowDialog.getLatestDialog();
        AppUtils.setTime(0);
        welfare.findViewById(R.id.tv_buy).performClick();
        // Buying from the welfare dialog opens the payment dialog over it.
        SocialServer.await(() -> ShadowDialog.getLatestDialog() instanceof GamePlayDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the host screen hears of the Alipay outcome. */
    public static class Flags {
        /**
         * Filled on the posting thread and read by the await conditions in the test.
         */
        final List<FlagHolder> flags = new ArrayList<>();

        @Subscribe
        public void on(FlagHolder f) {
            flags.add(f);
        }
    }

    @Test
    public void alipayAnswersUnpaidAndWeChatWithoutTheAppLeavesTheDialogOpen() {
        Flags listener = new Flags();
        List<FlagHolder> flags = listener.flags;
        // Registration sits just before the try, so the finally block pairs it with unregister
        // even when an assertion fails.
        EventBus.getDefault().register(listener);
        try {
            GamePlayDialog pay = new GamePlayDialog(activity, true, 1, "game");
            pay.submitPay(null, "d1", "6", "", "60", "d1", 1);
            // Both pay types must load before positions 0 and 1 are picked below.
            SocialServer.await(() -> pay.isShowing() && pay.payTypeAdapter.getDataSize() == 2);
            // a pack of 60 coins with 6 more: what the total adds up
            assertEquals("获得60币，加赠6币", ((android.widget.TextView) pay.findViewById(R.id.tv_deposit_tip)).getText().toString());
            // 60 coins plus 6 given make the total of 66.
            assertEquals("共66币", ((android.widget.TextView) pay.findViewById(R.id.tv_deposit_total)).getText().toString());

            pay.payTypeAdapter.setSelectedPosition(1); // Alipay
            AppUtils.setTime(0);
            pay.findViewById(R.id.tv_play).performClick();
            SocialServer.await(() -> !flags.isEmpty());
            // -1 is the one outcome flag posted, and the payment dialog stays open after it.
            assertEquals(-1, flags.get(0).value);
            assertTrue(pay.isShowing());

            pay.payTypeAdapter.setSelectedPosition(0); // WeChat, not installed: the request goes nowhere
            AppUtils.setTime(0);
            pay.findViewById(R.id.tv_play).performClick();
            // The order is read right after the second click; waiting for the field to change
            // shows that this click got a new order.
            String aliOrder = ReflectionHelpers.getField(pay, "platformOrder");
            SocialServer.await(() -> !aliOrder.equals(ReflectionHelpers.getField(pay, "platformOrder")));
            // Still one flag: the second order posts no outcome, and the dialog stays open.
            assertEquals(1, flags.size());
            assertTrue(pay.isShowing());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void inGameExchangeBuysTheCoinsItShowsWithPoints() {
        DepositDialog deposit = new DepositDialog(activity, true, "游戏_抓娃娃_test");
        deposit.loadDeposits();
        // Waiting for tip text as well as isShowing means the deposits answer has been applied.
        SocialServer.await(() -> deposit.isShowing() && deposit.tipView.getText().length() > 0);
        // Ben, a V1 member with 450 points: 4 coins at 100:1
        assertEquals("可兑换4币，兑换比例100:1", deposit.tipView.getText().toString());
        ((android.view.View) deposit.coinView.getParent()).findViewById(R.id.tv_exchange).performClick();
        // A SuccessDialog as the newest dialog marks the exchange as done.
        SocialServer.await(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        GameScoreCoinBean balance = HttpManager.getApi().getGameScore(AppConstants.GAME_API_URL + "game/user/v1/score").toBlocking().single().data;
        assertEquals("84", balance.gameCoin);
        // 450 points less 4 × 100 spent leave 50, and the coin balance of 84 already holds the 4
        // coins added.
        assertEquals("50", balance.gameScore);
    }

    @Test
    public void landscapeDepositDialogTipsTheCoinsAndItsOnlyCancelCloses() {
        DepositDialog deposit = new DepositDialog(activity, false, "游戏_魔鬼城_test"); // the landscape players' dialog
        deposit.loadDeposits();
        SocialServer.await(() -> deposit.isShowing() && deposit.tipView.getText().length() > 0);
        assertEquals("可兑换4币，兑换比例100:1", deposit.tipView.getText().toString());
        ArrayList<android.view.View> tab = new ArrayList<>(), cancels = new ArrayList<>();
        // findViewsWithText finds the tab's text view; its parent is the tab view that takes the
        // click.
        deposit.tabLayout.findViewsWithText(tab, "兑换", android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) tab.get(0).getParent()).performClick();
        deposit.getWindow().getDecorView().findViewsWithText(cancels, "取消", android.view.View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the whole window reads 取消, and a click on it dismisses the dialog.
        assertEquals(1, cancels.size());
        cancels.get(0).performClick();
        assertFalse(deposit.isShowing());
    }

    @Test
    public void realNameChecksNameAndIdNumberBeforeTheServerVerifies() {
        RealNameDialog dialog = new RealNameDialog(activity, false, false);
        dialog.showWithState(false);
        EditText name = dialog.findViewById(R.id.et_name);
        EditText idNo = dialog.findViewById(R.id.et_id_card);
        // on the white dialog each field shows as a filled box whose hint reads on it
        for (EditText field : new EditText[]{name, idNo}) {
            // getCurrent gives the drawable for the field's present state; its colour must differ
            // from the dialog background, and the hint must reach a contrast ratio of at least 3
            // against it.
            int fill = ((ColorDrawable) field.getBackground().getCurrent()).getColor();
            assertNotEquals(activity.getColor(R.color.dialog_bg), fill);
            assertTrue(ColorUtils.calculateContrast(field.getCurrentHintTextColor(), fill) >= 3);
        }

        // With both fields empty the name error comes first, so the name is checked before the id
        // number.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写正确的姓名", ShadowToast.getTextOfLatestToast());

        name.setText("张三");
        // The check character of this number is wrong, so the id toast now replaces the name
        // toast.
        idNo.setText("110105194912310021");
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());

        idNo.setText("11010519491231002X");
        dialog.findViewById(R.id.tv_submit).performClick();
        // The success layout showing marks the server's answer; the API is then asked whether the
        // account is now verified.
        SocialServer.await(() -> dialog.findViewById(R.id.ll_suc).getVisibility() == android.view.View.VISIBLE);
        assertTrue(HttpManager.getApi().getUserRzInfo("").toBlocking().single().data.real);
    }

    @Test
    public void serviceDeskDialogShowsTheServersQrImage() {
        KfDialog kf = new KfDialog(activity);
        kf.loadNotice();
        // Passes once the QR image from the server's answer is set on the view.
        SocialServer.await(() -> kf.isShowing() && kf.qrImageView.getDrawable() != null);
    }

    @Test
    public void accountRestoreCountsDownAndRestoresWithTheTextedCode() {
        RestoreDialog restore = new RestoreDialog(activity);
        restore.showDialog();
        restore.phoneInput.setText("13800000002");
        AppUtils.setTime(0);
        restore.smsCountDown.performClick();
        // The countdown text reads 60S at once after the click, before the code arrives.
        assertEquals("60S", restore.smsCountDown.getText().toString());
        // The server keeps the code it texted, so the test reads it back instead of receiving a
        // message.
        SocialServer.await(() -> AppServer.current().smsCode("13800000002") != null);
        restore.smsInput.setText(AppServer.current().smsCode("13800000002"));
        // With phone and code filled, the restore button is selected.
        assertTrue(restore.restoreBtn.isSelected());
        AppUtils.setTime(0);
        restore.restoreBtn.performClick();
        SocialServer.await(restore.gxOut::isShown);
    }

    @Test
    public void giftCodeExchangeSaysWhyAnEmptyCodeIsRefused() {
        ExchangeDialog exchange = new ExchangeDialog(activity);
        exchange.openDialog();
        exchange.findViewById(R.id.tv_confirm).performClick();
        // An empty code is refused in the dialog with a visible, non-empty error.
        assertTrue(exchange.errorView.isShown());
        assertFalse("the error says something", exchange.errorView.getText().toString().isEmpty());
    }

    @Test
    public void exclusiveCardWithoutAGameConnectionSaysSo() {
        // With no game connection open, checkUsable gives false and toasts that the connection is
        // still being made.
        assertFalse(new ExclusiveCardDialog(activity).checkUsable());
        assertEquals("连接中，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
