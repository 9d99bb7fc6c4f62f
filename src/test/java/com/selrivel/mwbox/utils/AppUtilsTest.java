/*
 * Checks AppUtils' fast-click guard and its lookup of resource ids by name.
 */
package com.selrivel.mwbox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void secondClickWithinTheIntervalIsFast() {
        // setTime(0L) clears the last click, so the next check is not fast, an immediate second
        // one is, and clearing again starts over.
        AppUtils.setTime(0L);
        assertFalse(AppUtils.isFastClick());
        assertTrue(AppUtils.isFastClick());
        AppUtils.setTime(0L);
        assertFalse(AppUtils.isFastClick());
    }

    @Test
    public void resourceByNameFindsMipmapsAndNothingElse() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(com.selrivel.mwbox.R.mipmap.cp_l2, AppUtils.getResourceId(context, "cp_l2"));
        // A name with no matching mipmap gives 0.
        assertEquals(0, AppUtils.getResourceId(context, "cp_l9"));
    }
}
