/*
 * Turns a local result and an HttpDns result into a DnsSelection of at most one IPv4 and one IPv6
 * address, following the mode read from the native bridge at call time. Null inputs are replaced
 * by the shared empty results, so every getter returns the placeholder "0" rather than failing.
 * IPv6 comes only from the local resolver; only the IPv4 slot can hold an HttpDns address.
 */
package com.tencent.itop.httpdns.dns.result;

import com.tencent.itop.httpdns.base.DnsModeUtils;
import com.tencent.itop.httpdns.dns.http.HttpDnsResult;
import com.tencent.itop.httpdns.dns.local.LocalDnsResult;

public final class DnsResultPicker {

    public static DnsSelection pickForNetwork(LocalDnsResult localDnsResult, HttpDnsResult httpDnsResult) {
        localDnsResult = null != localDnsResult ? localDnsResult : LocalDnsResult.empty();
        httpDnsResult = null != httpDnsResult ? httpDnsResult : HttpDnsResult.empty();
        // The mode is read on every call, so a change in the native mode takes effect on the next
        // pick.
        switch (DnsModeUtils.getMode()) {
            case DnsModeUtils.MODE_IPV4_ONLY: {
                final String httpIp = httpDnsResult.getFirstIp();
                if ("0".equals(httpIp)) {
                    return new DnsSelection(DnsModeUtils.MODE_IPV4_ONLY,
                            new DnsSelection.Address(localDnsResult.getIpv4(), DnsSelection.Address.PRIORITY_LOCAL_DNS), null);
                } else {
                    return new DnsSelection(DnsModeUtils.MODE_IPV4_ONLY,
                            new DnsSelection.Address(httpIp, DnsSelection.Address.PRIORITY_HTTP_DNS), null);
                }
            }
            // HttpDns is ignored in IPv6-only mode; the second slot holds the local IPv6 or "0".
            case DnsModeUtils.MODE_IPV6_ONLY:
                return new DnsSelection(DnsModeUtils.MODE_IPV6_ONLY, null,
                        new DnsSelection.Address(localDnsResult.getIpv6(), DnsSelection.Address.PRIORITY_LOCAL_DNS));
            case DnsModeUtils.MODE_IPV4_IPV6: {
                final String httpIp = httpDnsResult.getFirstIp();
                if ("0".equals(httpIp)) {
                    return new DnsSelection(DnsModeUtils.MODE_IPV4_IPV6,
                            new DnsSelection.Address(localDnsResult.getIpv4(), DnsSelection.Address.PRIORITY_LOCAL_DNS),
                            new DnsSelection.Address(localDnsResult.getIpv6(), DnsSelection.Address.PRIORITY_LOCAL_DNS));
                } else {
                    return new DnsSelection(DnsModeUtils.MODE_IPV4_IPV6,
                            new DnsSelection.Address(httpIp, DnsSelection.Address.PRIORITY_HTTP_DNS),
                            new DnsSelection.Address(localDnsResult.getIpv6(), DnsSelection.Address.PRIORITY_LOCAL_DNS));
                }
            }
            // Disabled mode, or any unknown value, leaves both slots as Address.EMPTY, with ip "0"
            // and PRIORITY_EMPTY.
            default:
                return new DnsSelection(DnsModeUtils.MODE_DISABLED, null, null);
        }
    }

    /**
     * Unlike pickForNetwork, the IPv4 slot never falls back to the local result. It always holds
     * the HttpDns first address, tagged as HttpDns even when that address is the placeholder "0".
     */
    public static DnsSelection pickForFallback(LocalDnsResult localDnsResult, HttpDnsResult httpDnsResult) {
        localDnsResult = null != localDnsResult ? localDnsResult : LocalDnsResult.empty();
        httpDnsResult = null != httpDnsResult ? httpDnsResult : HttpDnsResult.empty();
        switch (DnsModeUtils.getMode()) {
            case DnsModeUtils.MODE_IPV4_ONLY:
                return new DnsSelection(DnsModeUtils.MODE_IPV4_ONLY,
                        new DnsSelection.Address(httpDnsResult.getFirstIp(), DnsSelection.Address.PRIORITY_HTTP_DNS), null);
            // IPv6-only gives two empty slots here, while dual mode below still takes its IPv6
            // from the local result.
            case DnsModeUtils.MODE_IPV6_ONLY:
                return new DnsSelection(DnsModeUtils.MODE_IPV6_ONLY, null, null);
            case DnsModeUtils.MODE_IPV4_IPV6:
                return new DnsSelection(DnsModeUtils.MODE_IPV4_IPV6,
                        new DnsSelection.Address(httpDnsResult.getFirstIp(), DnsSelection.Address.PRIORITY_HTTP_DNS),
                        new DnsSelection.Address(localDnsResult.getIpv6(), DnsSelection.Address.PRIORITY_LOCAL_DNS));
            default:
                return new DnsSelection(DnsModeUtils.MODE_DISABLED, null, null);
        }
    }

}
