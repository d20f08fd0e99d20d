/*
 * Gathers the fields sent with a report into a string map: a fixed SDK version, ids from Config
 * and DeviceIds, and the current network type. Each toMap call reads these values fresh, using the
 * stored Context.
 */
package com.tencent.itop.httpdns.report;

import android.content.Context;

import com.tencent.itop.httpdns.base.util.DeviceIds;
import com.tencent.itop.httpdns.base.util.NetworkTypes;
import com.tencent.itop.httpdns.core.config.Config;

import java.util.HashMap;
import java.util.Map;

public final class ReportParams {

    private Context context;

    public ReportParams(Context context) {
        this.context = context;
    }

    public Map<String, String> toMap() {
        // A HashMap keeps no key order, so consumers must look fields up by key.
        final Map<String, String> params = new HashMap<>(5);
        params.put("sdk_Version", "1.0.3a");
        params.put("appID", Config.getOpenId());
        params.put("openID", Config.getUserTag());
        params.put("userID", DeviceIds.getUserId(context));
        params.put("netType", NetworkTypes.getNetType(context));
        return params;
    }
}
