/*
 * Static wrappers read and write typed key-value pairs through one lazily created Tray
 * AppPreferences instance built on the App instance. Readers fall back to false, 0 or an empty
 * string when a key is absent. Only the int readers also handle an empty key and a stored value of
 * another type.
 */
package app.util2;

import android.text.TextUtils;

import com.selrivel.mwbox.app.App;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.WrongTypeException;

/**
 * 偏好设置的缓存工具类
 */
public class PreferenceUtils {

    /**
     * 获取boolean值
     *
     * @param key key
     * @return 结果
     */
    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    /**
     * 获取boolean值
     *
     * @param key key
     * @return 结果
     */
    public static boolean getBooleanWithDefault(String key, boolean objDefault) {
        return getPreferences().getBoolean(key, objDefault);
    }

    /**
     * 获取int值
     *
     * @param key key
     * @return 结果
     */
    public static int getInt(String key) {
        return getIntWithDefault(key, 0);
    }

    /**
     * 获取int值，类型不符时返回0
     *
     * @param key key
     * @return 结果
     */
    public static int getIntWithDefault(String key, int objDefault) {
        // An empty or null key returns the caller's default. A value stored under another type
        // raises WrongTypeException, and that case yields 0, not objDefault.
        if (TextUtils.isEmpty(key)) {
            return objDefault;
        }
        try {
            return getPreferences().getInt(key, objDefault);
        } catch (WrongTypeException e) {
            return 0;
        }
    }

    /**
     * 获取long值
     *
     * @param key key
     * @return 结果
     */
    public static long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    /**
     * 获取long值
     *
     * @param key key
     * @return 结果
     */
    public static long getLongWithDefault(String key, int objDefault) {
        // The int default is widened to long, so this method cannot take a default outside int
        // range.
        return getPreferences().getLong(key, objDefault);
    }

    /**
     * volatile lets the unsynchronized first null check in getPreferences see a fully built
     * instance published by another thread.
     */
    private static volatile AppPreferences preferences;

    public static AppPreferences getPreferences() {
        if (preferences == null) {
            // Double-checked locking: the second check inside the lock stops two threads that both
            // saw null from each creating an instance.
            synchronized (AppPreferences.class) {
                if (preferences == null) {
                    preferences = new AppPreferences(App.getInstance());
                }
            }
        }
        return preferences;
    }

    /**
     * 获取字符串
     *
     * @param key key
     * @return 结果
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().put(key, value);
    }

    public static void putInt(String key, int value) {
        getPreferences().put(key, value);
    }

    public static void putLong(String key, long value) {
        getPreferences().put(key, value);
    }

    public static void putString(String key, String value) {
        getPreferences().put(key, value);
    }

    public static void remove(String key) {
        getPreferences().remove(key);
    }
}
