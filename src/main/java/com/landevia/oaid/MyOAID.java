package com.landevia.oaid;

import android.content.Context;
import android.os.Build;

import com.landevia.oaid.imp.NubiaDeviceIDHelper;
import com.landevia.oaid.interfaces.IDGetterAction;

/**
 * Looks up the device identifier through the vendor helper of this device. Only the Nubia helper
 * exists; on any other device, or where it is not supported, no identifier is available and the
 * callback gets "".
 */
public class MyOAID {

    private MyOAID() {
    }

    public static void getOAID(Context context, AppIdsUpdater callback) {
        IDGetterAction helper = null;
        if ("NUBIA".equalsIgnoreCase(Build.MANUFACTURER)) {
            helper = new NubiaDeviceIDHelper(context);
        }
        if (helper != null && helper.supported()) {
            helper.getID(callback);
        } else if (callback != null) {
            callback.OnIdsAvalid("");
        }
    }
}
