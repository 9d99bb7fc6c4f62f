package com.selrivel.mwbox.ui.community.main;

import static org.junit.Assert.assertEquals;

import com.selrivel.mwbox.bean.community.CommunityBaseBean;
import com.selrivel.mwbox.bean.community.PraiseBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.ui.SocialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's paging as the presenter hands it on: pages of 7, newest first, each answer tagged
 * with the page it answers, so the view can replace on page 1, append after it and stop at a short
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPresenterImplTest {

    /** Records the pages the presenter shows. */
    static class View implements CommunityContract.CommunityView {
        final List<Integer> pages = new ArrayList<>();
        final List<CommunityBaseBean> data = new ArrayList<>();

        @Override public void showPraiseRank(CommunityBaseBean data) { }
        @Override public void showCommunityList(int page, CommunityBaseBean data) { pages.add(page); this.data.add(data); }
        @Override public void showPraiseList(String communityId, List<PraiseBean> data) { }
        @Override public void onOperateResult(int type, String communityId, String msg) { }
        @Override public void onPraised(String communityId, boolean loadEmpty) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showToast(int messageId) { }
        @Override public void showToast(String message) { }
    }

    @Test
    public void pagesComeTaggedInSevens() {
        HttpApi api = SocialServer.signIn("13800000002");
        for (int i = 1; i <= 8; i++) {
            api.getPublishPost("post number " + i, "").toBlocking().single();
        }
        View view = new View();
        CommunityPresenterImpl presenter = new CommunityPresenterImpl();
        presenter.attachView(view);

        presenter.loadCommunityList(1);
        SocialServer.await(() -> view.pages.size() == 1);
        presenter.loadCommunityList(2);
        SocialServer.await(() -> view.pages.size() == 2);

        assertEquals(1, (int) view.pages.get(0));
        assertEquals(7, view.data.get(0).communityList.size());
        assertEquals("post number 8", view.data.get(0).communityList.get(0).content);
        assertEquals(2, (int) view.pages.get(1));
        // the data's first post (an older one by another user) and post 1 make the short last page
        assertEquals(2, view.data.get(1).communityList.size());
        assertEquals("post number 1", view.data.get(1).communityList.get(0).content);
    }
}
