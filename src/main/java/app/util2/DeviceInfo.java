/*
 * Static getters that read through App.getInstance(), so the application instance must exist
 * before any call. nonNull turns null or empty values into "". The getters that can throw catch
 * the exception and return "". The OAID is not read from the device here; it is whatever setOaid
 * last stored in preferences. getDownloadPath instead creates and returns a folder.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selrivel.mwbox.app.App;

import java.io.File;

import app.common.AppConstants;

/**
 * Values of this device and installation: ids, model, channel, Wi-Fi name and the update download
 * folder. Every getter answers "" (never null) when the value can't be read.
 */
public class DeviceInfo {

    /** The application meta-data that names the market channel of this build. */
    public static final String CHANNEL_META = "JPUSH_CHANNEL";

    /**
     * Reads CHANNEL_META from the application's meta-data. A missing bundle or key gives "", and a
     * non-string value is turned into text by String.valueOf, so an integer 3 becomes "3".
     */
    public static String getChannel() {
        try {
            Context context = App.getInstance();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get(CHANNEL_META);
            return channel == null ? "" : String.valueOf(channel);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns what setOaid last stored under OAID_KEY, or "" before that.
     */
    public static String getOaid() {
        return nonNull(PreferenceUtils.getString(AppConstants.OAID_KEY));
    }

    public static void setOaid(String oaid) {
        PreferenceUtils.putString(AppConstants.OAID_KEY, oaid);
    }

    /**
     * Uses TelephonyManager.getDeviceId; any exception during the lookup gives "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(manager.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Settings.Secure.ANDROID_ID of this device, or "" if it can't be read.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        try {
            return nonNull(Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return nonNull(Build.MODEL);
    }

    public static String getDeviceBrand() {
        return nonNull(Build.BRAND);
    }

    /** The SSID of the connected Wi-Fi without its quotes. */
    public static String getWifiName() {
        try {
            WifiManager manager = (WifiManager) App.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // getSSID wraps the name in double quotes, and every quote character is removed, so
            // "\"Home\"" becomes Home.
            return ssid == null ? "" : ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** Where the update APK is downloaded to. */
    public static String getDownloadPath() {
        Context context = App.getInstance();
        // The external files directory can be null when shared storage is unavailable; the
        // fallback is a Download folder under internal storage.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both come back as "".
     */
    private static String nonNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
