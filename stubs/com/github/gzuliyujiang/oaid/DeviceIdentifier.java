// Stand-in for the Android_CN_OAID library (not served here). Device advertising identifiers come
// from vendor services that are not here, so no identifier is available and getOAID answers "".
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

public class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    public static void register(Application application) {
    }

    public static String getOAID(Context context) {
        return "";
    }
}
