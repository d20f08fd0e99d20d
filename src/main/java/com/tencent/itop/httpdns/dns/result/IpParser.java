/*
 * Turns raw answers into result objects: the service's decrypted text for HTTP DNS, and
 * InetAddress arrays for the local resolver.
 */
package com.tencent.itop.httpdns.dns.result;

import android.text.TextUtils;

import com.tencent.itop.httpdns.base.util.StringUtils;
import com.tencent.itop.httpdns.dns.http.HttpDnsResult;
import com.tencent.itop.httpdns.dns.local.LocalDnsResult;

import java.net.InetAddress;

public final class IpParser {

    /**
     * Parses the service's decrypted answer "ip1;ip2;...,ttl|clientIp"; ttl and client ip may be
     * missing. Text with no address, a non-address entry or a non-numeric ttl gives the empty
     * result.
     */
    public static HttpDnsResult parseHttpDnsResult(String text) {
        if (TextUtils.isEmpty(text)) {
            return HttpDnsResult.empty();
        }
        String clientIp = null;
        long ttl = 0;
        final int bar = text.indexOf('|');
        if (bar >= 0) {
            // Without a '|', clientIp stays null and is passed on as null.
            clientIp = text.substring(bar + 1).trim();
            text = text.substring(0, bar);
        }
        final int comma = text.indexOf(',');
        try {
            if (comma >= 0) {
                ttl = Long.parseLong(text.substring(comma + 1).trim());
                text = text.substring(0, comma);
            }
        } catch (NumberFormatException e) {
            return HttpDnsResult.empty();
        }
        final String[] ips = text.trim().split("\\s*;\\s*");
        for (String ip : ips) {
            if (!StringUtils.isIpv4(ip) && !StringUtils.isIpv6(ip)) {
                return HttpDnsResult.empty();
            }
        }
        return new HttpDnsResult(ips, ttl, clientIp);
    }

    public static LocalDnsResult parseLocalDnsResult(InetAddress[] addresses) {
        if (null == addresses || 0 == addresses.length) {
            return LocalDnsResult.empty();
        }
        final String[] ips = new String[addresses.length];
        for (int i = 0; i < ips.length; i++) {
            // getHostAddress gives the uncompressed IPv6 form, e.g. 2001:db8:0:0:0:0:0:1 for
            // 2001:db8::1.
            ips[i] = addresses[i].getHostAddress();
        }
        return new LocalDnsResult(ips);
    }
}
