package com.selrivel.mwbox.ui.community.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.ui.SocialServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import app.user.ItemInfo;

/**
 * The community's post paging as the "my posts" screen runs it (7 posts a page): page 1 replaces
 * the list, load-more appends the next page, and a short page ends load-more.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPostsActivityTest {

    private static boolean loadMoreEnabled(UserPostsActivity activity) {
        return ReflectionHelpers.getField(activity.refreshLayout, "mEnableLoadMore");
    }

    @Test
    public void pagesReplaceAppendAndEnd() {
        HttpApi api = SocialServer.signIn("13800000002");
        for (int i = 1; i <= 8; i++) {
            api.getPublishPost("post number " + i, "").toBlocking().single();
        }
        ActivityController<UserPostsActivity> controller = Robolectric.buildActivity(UserPostsActivity.class).setup();
        UserPostsActivity activity = controller.get();

        SocialServer.await(() -> activity.adapter.getDataSize() == 7);
        assertTrue(loadMoreEnabled(activity));

        activity.onLoadMore(activity.refreshLayout);
        SocialServer.await(() -> activity.adapter.getDataSize() == 8);
        assertEquals("post number 1", activity.adapter.getItem(7).content);
        assertFalse(loadMoreEnabled(activity));

        activity.onRefresh(activity.refreshLayout);
        SocialServer.await(() -> activity.adapter.getDataSize() == 7);
        assertTrue(loadMoreEnabled(activity));
        controller.pause().stop().destroy();
    }

    @Test
    public void editedPostUpdatesItsRow() {
        HttpApi api = SocialServer.signIn("13800000002");
        api.getPublishPost("before the edit", "").toBlocking().single();
        ActivityController<UserPostsActivity> controller = Robolectric.buildActivity(UserPostsActivity.class).setup();
        UserPostsActivity activity = controller.get();
        SocialServer.await(() -> activity.adapter.getDataSize() == 1);
        CommunityBean post = activity.adapter.getItem(0);

        EventBus.getDefault().post(new ItemInfo(1, post.communityId, "after the edit", Collections.emptyList()));

        assertEquals("after the edit", activity.adapter.getItem(0).content);
        controller.pause().stop().destroy();
    }
}
