/*
 * Reads ANDROID_ID from secure settings and turns a missing value into an empty string, so callers
 * never get null.
 */
package com.tencent.itop.httpdns.base.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIds {

    /**
     * The device's ANDROID_ID, or "" when it has none.
     */
    public static String getUserId(Context context) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return null == id ? "" : id;
    }
}
