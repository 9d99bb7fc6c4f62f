/*
 * Asks a vendor identity content provider, through its "getOAID" call, for the device's
 * advertising id and passes the result to the given updater. The call path depends on the API
 * level. A reply counts only when its "code" is 0. The updater is called whether or not the lookup
 * succeeds.
 */
package com.landevia.oaid.imp;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.landevia.oaid.AppIdsUpdater;
import com.landevia.oaid.interfaces.IDGetterAction;

public class NubiaDeviceIDHelper implements IDGetterAction {

    private Context mContent;

    public NubiaDeviceIDHelper(Context context) {
        mContent = context;
    }

    @Override
    public void getID(AppIdsUpdater appIdsUpdater) {
        String id = "";
        Uri uri = Uri.parse("content://cn.nubia.identity/identity");
        try {
            Bundle bundle = null;
            // Above API 17 a ContentProviderClient is acquired and called directly. If no provider
            // matches the URI, the client is null, the call throws, and the catch leaves id empty.
            if (Build.VERSION.SDK_INT > 17) {
                ContentProviderClient mContentProviderClient = mContent.getContentResolver()
                        .acquireContentProviderClient(uri);
                bundle = mContentProviderClient.call("getOAID", null, null);
                // close() exists only from API 24; release() frees the client on older levels.
                if (Build.VERSION.SDK_INT >= 24) {
                    mContentProviderClient.close();
                } else {
                    mContentProviderClient.release();
                }
            } else {
                bundle = mContent.getContentResolver().call(uri, "getOAID", null, null);
            }
            // A missing "code" reads as -1, so only an explicit 0 takes the id.
            if (bundle.getInt("code", -1) == 0) {
                id = bundle.getString("id");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A non-null updater gets exactly one callback, with "" when the lookup failed.
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(id);
        }
    }

    @Override
    public boolean supported() {
        // Reports support only from API 29 upward.
        return Build.VERSION.SDK_INT >= 29;
    }
}
