/*
 * Connectivity receiver registered by HttpDns init; after initialization every network change
 * empties HostCache so later lookups query again.
 */
package com.tencent.itop.httpdns.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.itop.httpdns.base.log.DnsLog;

/**
 * 网络变化接收器
 *
 */
public final class NetworkReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    DnsLog.log("Network change.");
    if (!HttpDns.initialized) return;

    HostCache.clear();
  }
}
