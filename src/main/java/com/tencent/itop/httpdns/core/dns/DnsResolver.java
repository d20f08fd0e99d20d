/*
 * Resolves one domain name to a result of type T.
 */
package com.tencent.itop.httpdns.core.dns;

import com.tencent.itop.httpdns.dns.result.DnsResult;

public interface DnsResolver<T extends DnsResult> {

    T resolve(String domain);
}
