package com.selrivel.mwbox.dialog.sh;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.selrivel.mwbox.dialog.sh.bbl.BblCollectActivity;
import com.selrivel.mwbox.dialog.sh.mgc.MgcRankNewActivity;
import com.selrivel.mwbox.dialog.sh.tbj.TbjHappyActivity;
import com.selrivel.mwbox.ui.SocialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The lobby's three collection screens, opened with the plain Intent the lobby builds for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivitiesTest {

    @Test
    public void eachCollectionScreenOpensAndLoadsWithoutCrashing() throws Exception {
        SocialServer.signIn("13800000001");
        for (Class<? extends Activity> screen : java.util.Arrays.asList(BblCollectActivity.class, MgcRankNewActivity.class, TbjHappyActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
