/*
 * Holds addresses from the system resolver and lazily picks the first IPv4 and the first IPv6
 * among them, caching each after its first lookup.
 */
package com.tencent.itop.httpdns.dns.local;

import com.tencent.itop.httpdns.base.util.StringUtils;
import com.tencent.itop.httpdns.dns.result.DnsResult;

public final class LocalDnsResult extends DnsResult {

    private final static LocalDnsResult EMPTY = new LocalDnsResult(null);

    private String ipv4 = null;
    private String ipv6 = null;

    public LocalDnsResult(String[] ips) {
        super(ips);
    }

    public static LocalDnsResult empty() {
        return EMPTY;
    }

    /**
     * Returns "0" when no entry is IPv4, as for the empty result. That value is cached too, so the
     * scan runs at most once per instance.
     */
    public String getIpv4() {
        if (null == ipv4) {
            ipv4 = "0";
            for (String ip : ips) {
                if (StringUtils.isIpv4(ip)) {
                    ipv4 = ip;
                    break;
                }
            }
        }
        return ipv4;
    }

    /**
     * Same scan as getIpv4, but for IPv6; "0" when none is found.
     */
    public String getIpv6() {
        if (null == ipv6) {
            ipv6 = "0";
            for (String ip : ips) {
                if (StringUtils.isIpv6(ip)) {
                    ipv6 = ip;
                    break;
                }
            }
        }
        return ipv6;
    }

}
