package com.selrivel.mwbox.ui.community.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.ui.SocialServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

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

    /** A finger's drag by dy pixels from the middle of view, in steps, as the window hands it on. */
    private static void drag(View view, int dy) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 30f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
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

        drag(activity.refreshLayout, -3000); // pull up past the last post: the footer loads the next page
        SocialServer.await(() -> activity.adapter.getDataSize() == 8);
        assertEquals("post number 1", activity.adapter.getItem(7).content);
        assertFalse(loadMoreEnabled(activity));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the footer closes

        drag(activity.refreshLayout, 3000); // back to the top and pull down: the header refreshes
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
