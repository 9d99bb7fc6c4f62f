/*
 * Checks that getBindMobile masks the middle four digits of an eleven-digit number and returns a
 * shorter one as it is; the plain Application config keeps the app's own startup out of the test.
 */
package com.selrivel.mwbox.bean.me;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserRzInfoBenTest {

    @Test
    public void boundPhoneIsShownMasked() {
        UserRzInfoBen info = new UserRzInfoBen();
        info.bindMobile = "13812345678";
        assertEquals("138****5678", info.getBindMobile());
        info.bindMobile = "1234";
        assertEquals("1234", info.getBindMobile());
    }
}
