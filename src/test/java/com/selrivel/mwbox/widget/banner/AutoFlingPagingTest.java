/*
 * Tests BannerFlingAdapter together with AutoFlingViewPager: how a page count without end maps
 * pages onto a few items, the image and click listeners, and auto-play moving one page and
 * stopping.
 */
package com.selrivel.mwbox.widget.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.base.BannerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoFlingPagingTest {

    @Test
    public void endlessPagesMapOntoTheItemsAndAutoPlayMovesOnePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerFlingAdapter adapter = new BannerFlingAdapter(activity);
        assertEquals(0, adapter.getCount());
        assertNull(adapter.getItem(5));
        adapter.setItems(new ArrayList<>(Arrays.asList(
                new BannerBean("a", "url-a"), new BannerBean("b", "url-b"), new BannerBean("c", "url-c"))));
        // With three items the count becomes Integer.MAX_VALUE, and page 7 maps to item 1, "b", as
        // 7 mod 3 = 1.
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        assertEquals("url-b", adapter.getItem(7).imageUrl);
        // An empty list is ignored, the items stay.
        adapter.setItems(new ArrayList<>());
        assertEquals(3, adapter.getDataCount());

        String[] shown = {null};
        int[] clicked = {-1};
        adapter.setOnShowPicBannerListener((image, url) -> shown[0] = url);
        adapter.setOnClickBannerListener((uri, name, head, login, pos) -> clicked[0] = pos);
        AutoFlingViewPager pager = new AutoFlingViewPager(activity);
        pager.setAdapter(adapter);
        pager.setCurrentItem(7, false);
        // Page 8 maps to item 2, so the show listener gets "url-c" and a click reports position 2.
        View page = (View) adapter.instantiateItem(pager, 8);
        assertEquals("url-c", shown[0]);
        page.findViewById(R.id.banner_img).performClick();
        assertEquals(2, clicked[0]);

        pager.startAutoFling();
        // Four seconds of looper time move the pager exactly one page, from 7 to 8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(8, pager.getCurrentItem());
        pager.stopAutoFling();
        // After stopping, eight more seconds leave the pager on page 8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals(8, pager.getCurrentItem());
    }
}
