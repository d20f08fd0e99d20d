/*
 * One synchronous lookup of a host that combines local DNS and HTTP DNS answers. A cached HTTP
 * result short-circuits the network path, adding a local DNS query only on dual-stack networks.
 * Otherwise both resolvers run in parallel on the work executor, and the caller waits on a latch
 * bounded by Config's timeout. run must finish before toMap or getAddrs; until then they return an
 * empty map or {"0","0"}.
 */
package com.tencent.itop.httpdns.core;

import android.text.TextUtils;

import com.tencent.itop.httpdns.core.config.Config;
import com.tencent.itop.httpdns.base.DnsException;
import com.tencent.itop.httpdns.base.DnsModeUtils;
import com.tencent.itop.httpdns.base.log.DnsLog;
import com.tencent.itop.httpdns.base.thread.TaskExecutors;
import com.tencent.itop.httpdns.dns.http.HttpDnsResolver;
import com.tencent.itop.httpdns.dns.http.HttpDnsResult;
import com.tencent.itop.httpdns.dns.local.LocalDnsResolver;
import com.tencent.itop.httpdns.dns.local.LocalDnsResult;
import com.tencent.itop.httpdns.dns.result.DnsResultPicker;
import com.tencent.itop.httpdns.dns.result.DnsSelection;
import com.tencent.itop.httpdns.report.TimedDnsResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 域名解析Task
 *
 */
public final class LookupTask implements Runnable {
  /**
   * "0" marks a missing host, and run does nothing for it.
   */
  private String host = "0";
  private LocalDnsResult ldnsInfo = LocalDnsResult.empty();
  private HttpDnsResult hdnsInfo = HttpDnsResult.empty();
  
  private TimedDnsResolver<LocalDnsResult> ldnsResolver;
  private TimedDnsResolver<HttpDnsResult> hdnsResolver;
  
  private DnsSelection result = null;
  private boolean resolved = false;
  private boolean fromCache = false;

  LookupTask(String host) {
    if (!TextUtils.isEmpty(host)) this.host = host;
      
     try {
        ldnsResolver = new TimedDnsResolver<LocalDnsResult>(new LocalDnsResolver());
        hdnsResolver = new TimedDnsResolver<HttpDnsResult>(new HttpDnsResolver());
    } catch (DnsException e) {
    }
    
  }

  @Override
  public void run() {
    if ("0".equals(host)) return;

    // HostCache returns null on a miss, so hdnsInfo is reset to the empty result below before the
    // network path.
    hdnsInfo = HostCache.get(host);
    if (null != hdnsInfo) {
      DnsLog.log("HttpDns cache hit.");
      // Only in dual-stack mode is local DNS queried on a hit; otherwise ldnsInfo stays the empty
      // result.
      if (DnsModeUtils.MODE_IPV4_IPV6 == DnsModeUtils.getMode()) {
          DnsLog.log("Cur network stack is dual stack");
          ldnsInfo = ldnsResolver.resolve(host);
      }
      result = DnsResultPicker.pickForFallback(ldnsInfo, hdnsInfo);
      resolved = true;
      fromCache = true;
      return;
    }

    hdnsInfo = HttpDnsResult.empty();

    
    // Count of two, one per QueryTask; each counts down after its resolver returns.
    CountDownLatch latch = new CountDownLatch(2);

    
    QueryTask<LocalDnsResult> lDnsTask = new QueryTask<LocalDnsResult>(latch, ldnsResolver, host);
    QueryTask<HttpDnsResult> hDnsTask = new QueryTask<HttpDnsResult>(latch, hdnsResolver, host);
    
    
    TaskExecutors.workExecutor.execute(lDnsTask);
    TaskExecutors.workExecutor.execute(hDnsTask);

    boolean success = false;
    try {
      // An interrupt leaves success false, which is handled the same way as a timeout.
      success = latch.await(Config.getTimeoutMs(), TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
    }

    if (!success) {
        // On timeout both costs are recorded as the full timeout, even for a resolver that
        // finished in time; with the default 1000 ms, both report 1000.
        ldnsResolver.lastCostMillis = Config.getTimeoutMs();
        hdnsResolver.lastCostMillis = Config.getTimeoutMs();
    }

    LocalDnsResult ldnsResult = lDnsTask.result;
    // A task that has not finished still has a null result, so the empty default is kept.
    if (null != ldnsResult) ldnsInfo = ldnsResult;

    HttpDnsResult hdnsResult = hDnsTask.result;
    if (null != hdnsResult) hdnsInfo = hdnsResult;

    result = DnsResultPicker.pickForNetwork(ldnsInfo, hdnsInfo);
    resolved = true;
    fromCache = false;
  }

  public Map<String, String> toMap() {
    Map<String, String> params = new HashMap<String, String>(9);
    if (!resolved) return params;

    params.put("domain", host);
    params.put("dns", result.toString());
    params.put("isCache", String.valueOf(fromCache));
    params.put("ldns_ip", getLdnsAddrs());
    params.put("ldns_time", String.valueOf(ldnsResolver.lastCostMillis));
    params.put("hdns_ip", getHdnsAddr());
    params.put("ttl", String.valueOf(hdnsInfo.ttl));
    params.put("clientIP", hdnsInfo.clientIp);
    params.put("hdns_time", String.valueOf(hdnsResolver.lastCostMillis));
    return params;
  }

  public String[] getAddrs() {
    if (!resolved) return new String[]{"0", "0"};
    return result.toAddresses();
  }

  private String getLdnsAddrs() {
    // Returns "" only when both are "0"; otherwise both are joined by a comma, even when one side
    // is "0".
    if ("0".equals(ldnsInfo.getIpv4()) && "0".equals(ldnsInfo.getIpv6())) return "";
    return ldnsInfo.getIpv4() +"," +ldnsInfo.getIpv6();
  }

  private String getHdnsAddr() {
    return hdnsInfo.getJoinedIps();
  }
}
