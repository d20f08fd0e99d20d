/*
 * Resolves a domain through the system resolver with InetAddress.getAllByName and hands the
 * addresses to IpParser. An empty domain, or any lookup failure such as an unknown host, returns
 * the shared empty LocalDnsResult.
 */
package com.tencent.itop.httpdns.dns.local;

import android.text.TextUtils;

import com.tencent.itop.httpdns.base.log.DnsLog;
import com.tencent.itop.httpdns.core.dns.DnsResolver;
import com.tencent.itop.httpdns.dns.result.IpParser;

import java.net.InetAddress;

public class LocalDnsResolver implements DnsResolver<LocalDnsResult> {

    @Override
    public LocalDnsResult resolve(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return LocalDnsResult.empty();
        }

        DnsLog.debug("LocalDns(domain:%s) start.", domain);
        try {
            InetAddress[] inetAddrs = InetAddress.getAllByName(domain);
            return IpParser.parseLocalDnsResult(inetAddrs);
        } catch (Exception e) {
            return LocalDnsResult.empty();
        }
    }

}
