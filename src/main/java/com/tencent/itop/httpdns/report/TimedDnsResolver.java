/*
 * Wraps another DnsResolver and records how long each resolve call took in wall-clock
 * milliseconds, returning the wrapped result unchanged.
 */
package com.tencent.itop.httpdns.report;

import com.tencent.itop.httpdns.base.DnsException;
import com.tencent.itop.httpdns.core.dns.DnsResolver;
import com.tencent.itop.httpdns.dns.result.DnsResult;

public final class TimedDnsResolver<T extends DnsResult> implements DnsResolver<T> {

    private DnsResolver<T> realDns;

    /**
     * Each call overwrites this, so it only reflects the most recent resolve.
     */
    public int lastCostMillis = 0;

    /**
     * Null is rejected up front, so resolve never needs to check it.
     */
    public TimedDnsResolver(DnsResolver<T> dnsResolver) throws DnsException {
        if(null == dnsResolver) {
            throw new DnsException("realDns == null");
        }
        this.realDns = dnsResolver;
    }

    @Override
    public T resolve(String domain) {
        final long start = System.currentTimeMillis();
        final T result = realDns.resolve(domain);
        lastCostMillis = (int) (System.currentTimeMillis() - start);
        return result;
    }
}
