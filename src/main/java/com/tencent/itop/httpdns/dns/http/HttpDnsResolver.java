/*
 * Resolves a domain over HTTP. The domain is encrypted with the native key and placed in the query
 * URL from Config. The first line of the reply is decrypted with the same key and parsed into an
 * HttpDnsResult. Any failure along the way, and any domain outside the accepted suffix, yields the
 * shared empty result instead of an exception.
 */
package com.tencent.itop.httpdns.dns.http;

import android.text.TextUtils;

import com.tencent.itop.httpdns.base.log.DnsLog;
import com.tencent.itop.httpdns.base.util.DnsCodec;
import com.tencent.itop.httpdns.core.config.Config;
import com.tencent.itop.httpdns.core.dns.DnsResolver;
import com.tencent.itop.httpdns.dns.result.IpParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class HttpDnsResolver implements DnsResolver<HttpDnsResult> {

    @Override
    public HttpDnsResult resolve(String domain) {
        // Only non-empty domains ending in "qq.com" are sent; the check is a plain string suffix
        // test on the whole name.
        if (!TextUtils.isEmpty(domain) && domain.endsWith("qq.com")) {
            DnsLog.debug("HttpDns(domain:%s) start.", domain);
            BufferedReader bufferedReader = null;
            try {
                // The same key encrypts the request and decrypts the reply, so it is read once per
                // call.
                final String key = Config.getNativeKey();
                final String encryptedDomain = DnsCodec.encrypt(domain, key);

                final String httpDnsUrl = Config.queryUrl(encryptedDomain);
                DnsLog.debug("httpDnsUrl: %s", httpDnsUrl);
                final URLConnection connection = new URL(httpDnsUrl).openConnection();
                connection.setConnectTimeout(Config.getTimeoutMs());
                connection.setReadTimeout(Config.getTimeoutMs());
                bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Only the first line of the body is read; anything after it is ignored.
                final String rspContent = bufferedReader.readLine();

                DnsLog.debug("rspContent: %s", rspContent);
                return IpParser.parseHttpDnsResult(DnsCodec.decrypt(rspContent, key));
            } catch (Exception e) {
                return HttpDnsResult.empty();
            } finally {
                // Closing the reader also closes the connection's input stream; a failure to close
                // is ignored.
                if (null != bufferedReader) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) { }
                }
            }
        }
        return HttpDnsResult.empty();
    }

}
