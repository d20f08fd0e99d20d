/*
 * Broadcast receiver that empties the HTTP DNS host cache whenever a broadcast reaches it, once
 * HttpDns has been initialized.
 */
package com.tencent.itop.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.itop.httpdns.core.HostCache;
import com.tencent.itop.httpdns.core.HttpDns;
import com.tencent.itop.httpdns.base.log.DnsLog;

public class Cache  {
     public static class ConnectReceiver extends BroadcastReceiver {
         
         @Override
         public void onReceive(Context context, Intent intent) {
             DnsLog.log("Network change.");
             // Before init, broadcasts are only logged and the cache is left alone.
             if (!HttpDns.initialized) {
                 return;
             }
             
             HostCache.clear();
         }
     }
}
