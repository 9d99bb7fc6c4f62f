/*
 * Checks that a fresh UserConfig built by App.onCreate takes its login and switch fields from the
 * saved preferences: each test writes keys through PreferenceUtils, calls restart() and reads the
 * new config.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrivel.mwbox.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class UserConfigTest {

    /** A new start of the process: App.onCreate builds a fresh UserConfig. */
    private static UserConfig restart() {
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        return App.getAppConfig();
    }

    @Test
    public void startRestoresTheSavedLogin() {
        assertFalse(App.getAppConfig().isLogin());
        PreferenceUtils.putString(AppConstants.TOKEN_KEY, "tk-20001");
        PreferenceUtils.putString(AppConstants.USER_ID_KEY, "20001");
        PreferenceUtils.putBoolean(AppConstants.ADMIN_KEY, true);

        // restart() reruns App.onCreate on the Robolectric application, as a new process start
        // would, so the config is read anew from the values just written.
        UserConfig config = restart();

        assertTrue(config.isLogin());
        assertEquals("tk-20001", config.token);
        assertEquals("20001", config.userId);
        assertTrue(config.isAdmin);
    }

    @Test
    public void soundSwitchesComeFromTheGameSettings() {
        PreferenceUtils.putBoolean(AppConstants.GAME_ALL_BG_KEY, false);
        PreferenceUtils.putBoolean(AppConstants.GAME_ALL_BTN_KEY, false);

        UserConfig config = restart();

        assertFalse(config.showAllBackground);
        // No key for this switch is written, so true is the value the config takes when its key is
        // absent.
        assertTrue(config.showAllGames);
        assertFalse(config.showAllButton);
    }
}
