/*
 * Process-wide cache of valid HTTP DNS results keyed by domain. Each entry is removed by an
 * ExpiryTask scheduled on the main executor at three quarters of its TTL. Pending expiry tasks are
 * tracked so that clear can cancel them.
 */
package com.tencent.itop.httpdns.core;

import android.text.TextUtils;

import com.tencent.itop.httpdns.base.log.DnsLog;
import com.tencent.itop.httpdns.base.thread.TaskExecutors;
import com.tencent.itop.httpdns.dns.http.HttpDnsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HttpDns缓存
 *
 */
public final class HostCache {
    
  // 缓存map
  private static final Map<String, HttpDnsResult> entries = new ConcurrentHashMap<String, HttpDnsResult>();
    
  /**
   * Plain ArrayList, touched only from tasks run on mainExecutor rather than directly from caller
   * threads.
   */
  private static final List<Runnable> pendingTasks = new ArrayList<Runnable>();

  static boolean put(final String domain, final HttpDnsResult result) {
    if (TextUtils.isEmpty(domain) || !HttpDnsResult.isValid(result)) return false;
    
    entries.put(domain, result);
    
    final ExpiryTask task = new ExpiryTask(domain);
    TaskExecutors.mainExecutor.execute(new Runnable() {
      public void run() {
        pendingTasks.add(task);
          
      }
    });
    // The delay in ms comes from scaleTtl: a TTL of 60 gives 45000 ms, so the entry is dropped
    // before the returned TTL runs out.
    TaskExecutors.mainExecutor.schedule(task, scaleTtl(result.ttl));

    return true;
  }

  static HttpDnsResult get(String domain) {
    return entries.get(domain);
  }

  public static void clear() {
    DnsLog.log("Cache clean.");
    entries.clear();
    
    // Entries vanish at once, while cancelling and forgetting the timers is deferred onto the main
    // executor.
    TaskExecutors.mainExecutor.execute(new Runnable() {
        
      @Override
      public void run() {
        for (Runnable task : pendingTasks) {
          TaskExecutors.mainExecutor.cancel(task);
        }
        pendingTasks.clear();
        
      }
    });

  }

  private static long scaleTtl(long ttl) {
    return (long)(0.75 * ttl * 1000);
  }

  private static class ExpiryTask implements Runnable {
    private String domain;
    public ExpiryTask(String domain) { this.domain = domain; }

    @Override
    public void run() {
      if (!TextUtils.isEmpty(domain)) {
        DnsLog.log("Remove cache of %s which is expired.", domain);
        entries.remove(domain);
      }
      
      pendingTasks.remove(this);
    }
  }
}
