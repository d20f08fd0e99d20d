/*
 * Holds an HttpDns answer and derives two forms from its addresses: a semicolon-joined IPv4 list,
 * and the first address when it is IPv4. Each derived value falls back to a fixed placeholder,
 * either the empty string or "0", rather than null.
 */
package com.tencent.itop.httpdns.dns.http;

import android.text.TextUtils;

import com.tencent.itop.httpdns.base.util.StringUtils;
import com.tencent.itop.httpdns.dns.result.DnsResult;

/**
 * HttpDns answer: the addresses plus a ttl and the client ip, each kept at its default unless given
 * a usable value.
 */
public final class HttpDnsResult extends DnsResult {

    /**
     * Shared empty instance. isValid compares by identity, so a separately built result with no
     * addresses still counts as valid.
     */
    private final static HttpDnsResult EMPTY = new HttpDnsResult(null, 0, null);

    public long ttl = 0;
    public String clientIp = "0";
    private String joinedIps = null;

    public HttpDnsResult(String[] ips, long ttl, String clientIp) {
        super(ips);
        if (ttl > 0) {
            this.ttl = ttl;
        }
        if (!TextUtils.isEmpty(clientIp)) {
            this.clientIp = clientIp;
        }
    }

    public static HttpDnsResult empty() { return EMPTY; }

    public static boolean isValid(HttpDnsResult result) { return null != result && EMPTY != result; }

    public String getJoinedIps() {
        if(null == joinedIps) {
            final StringBuilder joinedIp = new StringBuilder();
            for (String ip : ips) {
                if (StringUtils.isIpv4(ip)) {
                    joinedIp.append(ip).append(';');
                } else {
                    joinedIp.setLength(0);
                    break;
                }
            }
            if (joinedIp.length() > 0) {
                // Drops the trailing ';' left after the last address.
                joinedIp.setLength(joinedIp.length() - 1);
            }
            joinedIps = joinedIp.toString();
            if(TextUtils.isEmpty(joinedIps)) {
                joinedIps = "";
            }
        }
        return joinedIps;
    }


    /**
     * Only the first entry is checked. If it is not IPv4, "0" is returned even when a later entry
     * is IPv4, and the picker treats "0" as no HttpDns answer.
     */
    public String getFirstIp() {
        if(null != ips && ips.length > 0 && StringUtils.isIpv4(ips[0])) {
            return ips[0];
        }
        return "0";
    }
}
