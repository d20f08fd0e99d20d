/*
 * Static core behind Resolver. Init stores the application context, registers a NetworkReceiver
 * for connectivity changes, and applies the debug level, openId and timeout to Config. It then
 * sets up EventReporter and only after that marks the module initialized. getAddrByName runs a
 * LookupTask synchronously on the calling thread, which can block up to the configured timeout,
 * then reports the task's fields as an event and returns its addresses.
 */
package com.tencent.itop.httpdns.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.itop.httpdns.core.config.Config;
import com.tencent.itop.httpdns.base.report.EventReporter;
import com.tencent.itop.httpdns.base.log.DnsLog;
import com.tencent.itop.httpdns.report.ReportParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 主接口文件
 *
 */
public final class HttpDns {

  /**
   * Volatile so receivers on the main thread see the flag set by whichever thread called init.
   */
  public static volatile boolean initialized = false;
  private static Context appContext = null;
  
  public static void init(
          Context context,
          String openId,
          boolean debug,
          int timeoutMs) {
    setupCommon(context, openId, debug, timeoutMs);
    EventReporter.init(1, -1);
    initialized = true;
  }

  public static void initWithTdm(
          Context context,
          String openId,
          boolean debug,
          int timeoutMs, int dispatchPlat) {
      setupCommon(context, openId, debug, timeoutMs);
      EventReporter.init(2, dispatchPlat);
      initialized = true;
  }

  public static void setOpenId(String openId) {
    // Updates the user tag, not the openId given at init.
    Config.setUserTag(openId);
  }

  public static String[] getAddrByName(String domain) {
    // Any Throwable during lookup or reporting is swallowed and yields {"0","0"}, as does a
    // missing context or blank domain.
    try {
        
      if (null == appContext || TextUtils.isEmpty(domain)) 
          return new String[]{"0", "0"};

      domain = domain.trim();

      final LookupTask task = new LookupTask(domain);
      task.run();

      reportResult(task.toMap());

      return task.getAddrs();
      
    } catch (Throwable ign) {
        
    }
    return new String[]{"0", "0"};
  }
  
  private static void setupCommon(
          Context context, String openId, boolean debug, int timeoutMs) {
    if (null != context) {
      appContext = context.getApplicationContext();

      IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
      appContext.registerReceiver(new NetworkReceiver(), filter);
    }
    if (debug) DnsLog.setLevel(Log.DEBUG);
    Config.setOpenId(openId);
    Config.setTimeoutMs(timeoutMs);
  }
  
  private static void reportResult(Map<String, String> params) {
    if (null == appContext) return;
    
    Map<String, String> absParam = (null == params ? new HashMap<String, String>() : params);

    // ReportParams values are added last, so they overwrite lookup keys of the same name.
    absParam.putAll(new ReportParams(appContext).toMap());

    for (Map.Entry<String, String> entry : absParam.entrySet()) {
      DnsLog.log("%s: %s", entry.getKey(), entry.getValue());
    }

    EventReporter.reportEvent("MSDKGetHostByName", absParam);
  }
}
