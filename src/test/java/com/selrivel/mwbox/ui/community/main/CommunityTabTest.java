package com.selrivel.mwbox.ui.community.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

import java.util.List;

import server.AppServer;
import start.StartApp;
import com.selrivel.mwbox.utils.AppUtils;

/** The community tab as a signed-in user reaches it: a like counts once, and a new post shows in the feed. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    private static View row(CommunityFragment f, int position, int id) {
        RecyclerView rv = f.getView().findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int find(CommunityFragment f, String content) {
        for (int i = 0; i < f.communityAdapter.getDataSize(); i++) if (content.equals(f.communityAdapter.getItem(i).content)) return i;
        return -1;
    }

    @Test
    public void likeCountsOnceAndAPublishedPostShowsInTheFeed() throws Exception {
        SocialServer.signIn("13800000006");
        App.getAppConfig().channelCode = "mg360"; // a channel that shows the community tab
        App.getAppConfig().refreshGameDisplay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_community).performClick();
        CommunityFragment feed = CommunityFragment.getInstance();
        SocialServer.await(() -> feed.communityAdapter.getDataSize() > 0);
        CommunityBean post = feed.communityAdapter.getItem(0);

        String before = post.praiseNum;
        row(feed, 0, R.id.ll_praise_num).performClick();
        SocialServer.await(() -> feed.communityAdapter.getItem(0).praiseStatus);
        row(feed, 0, R.id.ll_praise_num).performClick();
        SocialServer.await(() -> true);
        feed.onRefresh(feed.refreshLayout);
        SocialServer.await(() -> feed.communityAdapter.getItem(0).praiseStatus && !feed.refreshLayout.isRefreshing());
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(feed.communityAdapter.getItem(0).praiseNum));

        feed.getView().findViewById(R.id.iv_edit).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, open).setup().get();
        edit.contentEdit.setTextString("my first post here");
        RecyclerView images = edit.findViewById(R.id.rv);
        images.measure(0, 0);
        images.layout(0, 0, 1080, 400);
        com.selrivel.mwbox.utils.AppUtils.setTime(0); // as a user's click a second later
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        SocialServer.pick(edit);
        SocialServer.await(() -> edit.imageAdapter.getImageUrls().length() > 0);
        com.selrivel.mwbox.utils.AppUtils.setTime(0);
        edit.findViewById(R.id.tv_publish).performClick();
        SocialServer.await(() -> find(feed, "my first post here") >= 0); // the feed reloads on the post's event
    }

    @Test
    public void moderatorReportsTheAuthorAndDeletesThePost() throws Exception {
        HttpApi api = SocialServer.signIn("13800000006");
        api.getPublishPost("a post to moderate", "http://img/1.png").toBlocking().single();
        api.sendSmsType("13800000003", 1).toBlocking().single(); // Cai, a moderator, on the same server
        LoginUserBean cai = api.getPhoneLogin("13800000003", AppServer.current().smsCode("13800000003"), "", "", "", "test", "test")
                .toBlocking().single().data;
        App.getAppConfig().token = cai.token;
        App.getAppConfig().userId = cai.userId;
        App.getAppConfig().isAdmin = cai.mangeFlag; // as the login's session event sets it
        App.getAppConfig().channelCode = "mg360";
        App.getAppConfig().refreshGameDisplay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_community).performClick();
        CommunityFragment feed = CommunityFragment.getInstance();
        SocialServer.await(() -> find(feed, "a post to moderate") >= 0);

        AppUtils.setTime(0);
        row(feed, find(feed, "a post to moderate"), R.id.civ_head).performClick();
        List<View> windows = StartApp.windows(main);
        View report = windows.get(windows.size() - 1);
        AppUtils.setTime(0);
        report.findViewById(R.id.tv_report).performClick();
        SocialServer.await(() -> report.findViewById(R.id.tip_root).isShown());
        report.findViewById(R.id.tip_cancel).performClick();

        AppUtils.setTime(0);
        row(feed, find(feed, "a post to moderate"), R.id.tv_operate_del).performClick();
        windows = StartApp.windows(main);
        View dialog = windows.get(windows.size() - 1);
        dialog.findViewById(R.id.tv_del).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        SocialServer.await(() -> find(feed, "a post to moderate") < 0);
    }
}
