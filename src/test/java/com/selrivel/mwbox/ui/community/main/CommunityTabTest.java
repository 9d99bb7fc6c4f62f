/*
 * Robolectric tests that drive the community tab of MainActivity and EditPostActivity against a
 * fresh server, with users signed in by SMS. row lays out the fragment's list and returns one view
 * of a row. find locates a post by its content in the adapter. switchTo signs another phone into
 * the same server and updates the app config. openFeed discards the fragment singleton and opens
 * the tab again. reload refreshes the feed and returns the post as the server now reports it.
 * Before each tap that must be taken, AppUtils.setTime(0) is called.
 */
package com.selrivel.mwbox.ui.community.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.bean.me.LoginUserBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.ui.SocialServer;
import com.selrivel.mwbox.ui.community.edit.EditPostActivity;
import com.selrivel.mwbox.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import start.StartApp;
import com.selrivel.mwbox.utils.AppUtils;

/** The community tab as a signed-in user reaches it: a like counts once, and a new post shows in the feed. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    /**
     * The list is 1080 wide exactly and up to 20000 tall, then laid out at its measured height, so
     * rows well down the feed also get view holders; a position still off the laid-out area would
     * give a null holder here.
     */
    private static View row(CommunityFragment f, int position, int id) {
        RecyclerView rv = f.getView().findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int find(CommunityFragment f, String content) {
        // Returns the first match, or -1 when no post has that content; the tests poll against -1
        // to wait for a post to appear or vanish.
        for (int i = 0; i < f.communityAdapter.getDataSize(); i++) if (content.equals(f.communityAdapter.getItem(i).content)) return i;
        return -1;
    }

    @Test
    public void likeCountsOnceAndAPublishedPostShowsInTheFeed() throws Exception {
        SocialServer.signIn("13800000006");
        App.getAppConfig().channelCode = "mg360"; // a channel that shows the community tab
        // Called after the channel changes and before MainActivity is built, so the activity
        // starts with the updated settings.
        App.getAppConfig().refreshGameDisplay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_community).performClick();
        CommunityFragment feed = CommunityFragment.getInstance();
        SocialServer.await(() -> feed.communityAdapter.getDataSize() > 0);
        CommunityBean post = feed.communityAdapter.getItem(0);

        // The count is held as a string and parsed for the final comparison.
        String before = post.praiseNum;
        row(feed, 0, R.id.ll_praise_num).performClick();
        SocialServer.await(() -> feed.communityAdapter.getItem(0).praiseStatus);
        // A second tap on the same row; after the refresh the count must be exactly one above the
        // starting value, so this tap cannot add a second like.
        row(feed, 0, R.id.ll_praise_num).performClick();
        SocialServer.await(() -> true);
        feed.onRefresh(feed.refreshLayout);
        SocialServer.await(() -> feed.communityAdapter.getItem(0).praiseStatus && !feed.refreshLayout.isRefreshing());
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(feed.communityAdapter.getItem(0).praiseNum));

        feed.getView().findViewById(R.id.iv_edit).performClick();
        // Robolectric records started activities rather than launching them, so the recorded
        // Intent is used to build EditPostActivity by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, open).setup().get();
        edit.contentEdit.setTextString("my first post here");
        RecyclerView images = edit.findViewById(R.id.rv);
        images.measure(0, 0);
        images.layout(0, 0, 1080, 400);
        com.selrivel.mwbox.utils.AppUtils.setTime(0); // as a user's click a second later
        // With no image picked yet, position 0 is the add cell.
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        SocialServer.pick(edit);
        SocialServer.await(() -> edit.imageAdapter.getImageUrls().length() > 0);
        com.selrivel.mwbox.utils.AppUtils.setTime(0);
        edit.findViewById(R.id.tv_publish).performClick();
        SocialServer.await(() -> find(feed, "my first post here") >= 0); // the feed reloads on the post's event
    }

    @Test
    public void threeImagesPickedInTurnKeepTheirOrder() throws Exception {
        SocialServer.signIn("13800000006");
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class).setup().get();
        RecyclerView images = edit.findViewById(R.id.rv);
        List<String> picked = new ArrayList<>();
        // Each turn measures and lays out again because the adapter grew; after n picks the add
        // cell sits at position n.
        for (int n = 0; n < 3; n++) {
            images.measure(0, 0);
            images.layout(0, 0, 1080, 400);
            AppUtils.setTime(0);
            images.findViewHolderForAdapterPosition(n).itemView.performClick(); // the add cell
            SocialServer.pick(edit);
            int count = n + 1;
            // Copied into an effectively final local so the lambda can read it.
            SocialServer.await(() -> edit.imageAdapter.getNonEmptyImages().size() == count);
            List<String> now = new ArrayList<>(edit.imageAdapter.getNonEmptyImages());
            // What remains after removing earlier picks is this turn's image; for example, current
            // [a, b, c] minus recorded [a, b] leaves c, so picked keeps pick order.
            now.removeAll(picked);
            picked.add(now.get(0));
        }
        assertEquals(picked, edit.imageAdapter.getData());
    }

    /** Signs the owner of phone in on the same server, as the login's session event sets the app's user. */
    private static LoginUserBean switchTo(HttpApi api, String phone) {
        // This is the same SMS login as SocialServer.login, but it also sets isAdmin from
        // mangeFlag. It neither restarts the server nor rebuilds HttpManager, so the same api
        // object keeps serving the new user.
        api.sendSmsType(phone, 1).toBlocking().single();
        LoginUserBean user = api.getPhoneLogin(phone, AppServer.current().smsCode(phone), "", "", "", "test", "test")
                .toBlocking().single().data;
        App.getAppConfig().token = user.token;
        App.getAppConfig().userId = user.userId;
        App.getAppConfig().isAdmin = user.mangeFlag;
        return user;
    }

    private static CommunityFragment openFeed(String content) {
        org.robolectric.util.ReflectionHelpers.setStaticField(CommunityFragment.class, "instance", null); // a new run of the app
        App.getAppConfig().channelCode = "mg360";
        App.getAppConfig().refreshGameDisplay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_community).performClick();
        CommunityFragment feed = CommunityFragment.getInstance();
        // The feed is returned only once the wanted post has loaded, so the callers can look it up
        // at once.
        SocialServer.await(() -> find(feed, content) >= 0);
        return feed;
    }

    private static View lastWindow(Activity activity) {
        List<View> windows = StartApp.windows(activity);
        // The tests take the last entry as the popup or dialog opened by the tap just before.
        return windows.get(windows.size() - 1);
    }

    /** Pulls the feed again once the last action has answered, and gives the post as the server now tells it. */
    private static CommunityBean reload(CommunityFragment feed, String content, java.util.function.Predicate<CommunityBean> answered) {
        // The current bean is captured first. The action's answer is checked on it, and only then
        // is a refresh started; the second wait ends when that position holds a different object,
        // meaning the reloaded data.
        CommunityBean old = feed.communityAdapter.getItem(find(feed, content));
        SocialServer.await(() -> answered.test(old));
        feed.onRefresh(feed.refreshLayout);
        SocialServer.await(() -> feed.communityAdapter.getItem(find(feed, content)) != old);
        return feed.communityAdapter.getItem(find(feed, content));
    }

    @Test
    public void moderatorReviewsFeaturesAndDeletesAPost() throws Exception {
        HttpApi api = SocialServer.signIn("13800000006");
        // Published by the first user with an image URL, before the moderator signs in.
        api.getPublishPost("a post to moderate", "http://img/1.png").toBlocking().single();
        switchTo(api, "13800000003"); // Cai, a moderator, on the same server
        CommunityFragment feed = openFeed("a post to moderate");
        Activity main = feed.getActivity();
        // A visible pass button marks a post still waiting for review.
        assertEquals("the new post waits for review", View.VISIBLE, row(feed, find(feed, "a post to moderate"), R.id.tv_pass).getVisibility());

        AppUtils.setTime(0);
        // The avatar tap opens a window whose report option shows a tip, which is then cancelled
        // before moderating.
        row(feed, find(feed, "a post to moderate"), R.id.civ_head).performClick();
        List<View> windows = StartApp.windows(main);
        View report = windows.get(windows.size() - 1);
        AppUtils.setTime(0);
        report.findViewById(R.id.tv_report).performClick();
        SocialServer.await(() -> report.findViewById(R.id.tip_root).isShown());
        report.findViewById(R.id.tip_cancel).performClick();

        AppUtils.setTime(0);
        row(feed, find(feed, "a post to moderate"), R.id.tv_pass).performClick();
        lastWindow(main).findViewById(R.id.tv_del).performClick(); // 通过 in the confirmation
        assertEquals(1, reload(feed, "a post to moderate", p -> p.status == 1).status);
        TextView feature = (TextView) row(feed, find(feed, "a post to moderate"), R.id.tv_operate_view);
        // The label shown before the post is featured; once mangeStatus is 1 it must read 取消精华.
        assertEquals("设为精华", feature.getText().toString());
        AppUtils.setTime(0);
        feature.performClick();
        lastWindow(main).findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, reload(feed, "a post to moderate", p -> p.mangeStatus == 1).mangeStatus);
        assertEquals("取消精华", ((TextView) row(feed, find(feed, "a post to moderate"), R.id.tv_operate_view)).getText().toString());

        AppUtils.setTime(0);
        row(feed, find(feed, "a post to moderate"), R.id.tv_operate_del).performClick();
        View dialog = lastWindow(main);
        // Deleting takes two taps in the same dialog, tv_del and then tv_confirm.
        dialog.findViewById(R.id.tv_del).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        SocialServer.await(() -> find(feed, "a post to moderate") < 0);
        assertEquals("gone from the server", 1, api.getCommunityList(1, 1, 1, 7).toBlocking().single().data.communityList.size());
    }

    @Test
    public void authorDeletesARejectedPost() throws Exception {
        HttpApi api = SocialServer.signIn("13800000006");
        api.getPublishPost("a post to reject", "").toBlocking().single();
        // The newly published post is first in this list; its id is what the moderator acts on.
        String id = api.getCommunityList(2, 2, 1, 7).toBlocking().single().data.communityList.get(0).communityId;
        LoginUserBean author = switchTo(api, "13800000003");
        // The reason given here comes back in the post's cause, prefixed by the label asserted
        // below.
        api.getCommunityOperate(id, 4, author.userId, "", "", "no contacts").toBlocking().single(); // Cai rejects it
        switchTo(api, "13800000006");
        CommunityFragment feed = openFeed("a post to reject");
        assertEquals("驳回原因：no contacts", feed.communityAdapter.getItem(find(feed, "a post to reject")).cause);
        // A rejected post shows the revise button to its author.
        assertEquals(View.VISIBLE, row(feed, find(feed, "a post to reject"), R.id.tv_revise).getVisibility());

        AppUtils.setTime(0);
        row(feed, find(feed, "a post to reject"), R.id.tv_del).performClick();
        lastWindow(feed.getActivity()).findViewById(R.id.tv_del).performClick(); // 删除 in the confirmation
        SocialServer.await(() -> find(feed, "a post to reject") < 0);
        // The list that held the post is empty once it is deleted.
        assertEquals(0, api.getCommunityList(2, 2, 1, 7).toBlocking().single().data.communityList.size());
    }

    @Test
    public void likersListGrowsPastTheFirstFive() throws Exception {
        HttpApi api = SocialServer.signIn("13800000006");
        String id = api.getCommunityList(1, 2, 1, 7).toBlocking().single().data.communityList.get(0).communityId;
        // Seven other users, phones 13900000001 through 13900000007, each like the same post.
        for (int i = 1; i <= 7; i++) {
            switchTo(api, "1390000000" + i);
            api.getPraise(id, "").toBlocking().single();
        }
        // Signing in as the seventh liker again serves only to read the nickname that must appear
        // later.
        String last = switchTo(api, "13900000007").nickName;
        switchTo(api, "13800000006");
        CommunityFragment feed = openFeed("Welcome to the community!");
        CommunityBean post = feed.communityAdapter.getItem(find(feed, "Welcome to the community!"));
        // The names first shown stop short of the seventh liker.
        assertFalse(post.mPraiseName.contains(last));
        AppUtils.setTime(0);
        row(feed, find(feed, "Welcome to the community!"), R.id.tv_praise_name).performClick();
        // This polls the bean captured before the tap, so the next page's names must be added to
        // that same object rather than arriving as a new item.
        SocialServer.await(() -> post.mPraiseName.contains(last)); // the next page from praise/list
    }
}
