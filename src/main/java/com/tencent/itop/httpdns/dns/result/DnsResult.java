/*
 * Base result holding address strings; a null array becomes an empty one, so subclasses loop over
 * ips without a null check.
 */
package com.tencent.itop.httpdns.dns.result;

public class DnsResult {

    protected String[] ips = new String[0];

    public DnsResult(String[] ips) {
        if (null != ips) {
            this.ips = ips;
        }
    }

}
