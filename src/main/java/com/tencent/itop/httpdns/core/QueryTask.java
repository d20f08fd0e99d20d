/*
 * Runs one resolver for a domain on a worker thread and stores the result in a field read by
 * LookupTask. Valid HTTP DNS results are also cached in HostCache before the shared latch is
 * counted down.
 */
package com.tencent.itop.httpdns.core;

import android.text.TextUtils;

import com.tencent.itop.httpdns.core.dns.DnsResolver;
import com.tencent.itop.httpdns.base.log.DnsLog;
import com.tencent.itop.httpdns.dns.http.HttpDnsResult;
import com.tencent.itop.httpdns.dns.result.DnsResult;

import java.util.concurrent.CountDownLatch;

/**
 * 域名解析Task
 *
 * @param <T> 解析结果类型
 */
public final class QueryTask<T extends DnsResult> implements Runnable {
  private String domain;
  private CountDownLatch latch;
  private DnsResolver<T> source;
  T result = null;

  QueryTask(CountDownLatch latch, DnsResolver<T> source, String domain) {
    this.latch = latch;
    this.source = source;
    this.domain = domain;
  }

  @Override
  public void run() {
    // Returning here skips countDown, so the waiting LookupTask waits until its timeout.
    if (null == latch || null == source || TextUtils.isEmpty(domain)) return;
    
    result = source.resolve(domain);
    if (null != result && result instanceof HttpDnsResult && HttpDnsResult.isValid((HttpDnsResult)result)) {
      DnsLog.log("Cache httpDns.");
      HostCache.put(domain, (HttpDnsResult)result);
    }
    // Counting down last means any cache write is made before the waiter is released.
    latch.countDown();
  }
}
