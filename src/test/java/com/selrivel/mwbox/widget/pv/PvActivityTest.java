/*
 * Checks that tapping the second image in a three-image NineGridView starts PvActivity with an
 * intent that opens its pager on that image. The viewer is then built from that intent, and the
 * test checks the page count, the current page and the "2/3" label found among the texts under its
 * decor view.
 */
package com.selrivel.mwbox.widget.pv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.MyViewPager;
import com.selrivel.mwbox.widget.ninegrid.NineGridView;
import com.selrivel.mwbox.widget.ninegrid.NineGridViewClickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.StartApp;

/** A tap on a post's image grid opens the viewer on the tapped image. */
@RunWith(RobolectricTestRunner.class)
public class PvActivityTest {

    @Test
    public void tapOnTheSecondImageOpensTheViewerAtIt() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        NineGridView grid = new NineGridView(feed, null);
        grid.setAdapter(new NineGridViewClickAdapter(feed, Arrays.asList("a.png", "b.png", "c.png")));
        grid.getChildAt(1).performClick();

        // Takes the intent the grid's click started, so the viewer is built from exactly what a
        // real tap sends.
        Intent opened = shadowOf(feed).getNextStartedActivity();
        PvActivity viewer = Robolectric.buildActivity(PvActivity.class, opened).setup().get();
        assertEquals(3, ((MyViewPager) viewer.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(1, ((MyViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
        List<String> texts = new ArrayList<>();
        StartApp.texts(viewer.getWindow().getDecorView(), texts);
        // The label counts from 1: index 1 of 3 shows as "2/3".
        assertTrue(texts.toString(), texts.contains("2/3"));
    }
}
