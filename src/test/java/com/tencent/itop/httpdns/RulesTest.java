/*
 * Unit checks of the pure helpers: IpParser on service text and on address arrays, StringUtils on
 * address syntax, and DnsCodec against a known DES output.
 */
package com.tencent.itop.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.itop.httpdns.base.util.DnsCodec;
import com.tencent.itop.httpdns.base.util.StringUtils;
import com.tencent.itop.httpdns.dns.http.HttpDnsResult;
import com.tencent.itop.httpdns.dns.local.LocalDnsResult;
import com.tencent.itop.httpdns.dns.result.IpParser;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void ipParserReadsServiceAnswers() throws Exception {
        // In a full answer, the part after '|' is the client ip and the part after the comma is
        // the ttl, here 600.
        final HttpDnsResult full = IpParser.parseHttpDnsResult("192.0.2.1;192.0.2.2,600|203.0.113.5");
        assertEquals("192.0.2.1;192.0.2.2", full.getJoinedIps());
        assertEquals(600, full.ttl);
        assertEquals("203.0.113.5", full.clientIp);

        final HttpDnsResult bare = IpParser.parseHttpDnsResult("192.0.2.1");
        assertTrue(HttpDnsResult.isValid(bare));
        assertEquals("192.0.2.1", bare.getFirstIp());
        assertEquals(0, bare.ttl);
        // The parser passes null when the client ip is missing, so this "0" comes from
        // HttpDnsResult.
        assertEquals("0", bare.clientIp);

        // null and "" hit the empty check, "not an answer" fails the address test, "soon" is not a
        // number, and ",60" leaves no address.
        for (String garbage : new String[] {null, "", "not an answer", "192.0.2.1,soon|1.2.3.4", ",60|1.2.3.4"}) {
            assertFalse(garbage, HttpDnsResult.isValid(IpParser.parseHttpDnsResult(garbage)));
        }

        final LocalDnsResult local = IpParser.parseLocalDnsResult(new InetAddress[] {
                InetAddress.getByName("2001:db8::1"), InetAddress.getByName("198.51.100.1")});
        assertEquals("198.51.100.1", local.getIpv4());
        assertEquals("2001:db8:0:0:0:0:0:1", local.getIpv6());
        assertEquals(LocalDnsResult.empty(), IpParser.parseLocalDnsResult(new InetAddress[0]));
    }

    @Test
    public void stringUtilsTellsAddressesApart() {
        for (String ip : new String[] {"0.0.0.0", "192.0.2.255"}) {
            assertTrue(ip, StringUtils.isIpv4(ip));
        }
        for (String ip : new String[] {null, "", "256.1.1.1", "1.2.3", "1.2.3.4.5", "a.b.c.d", "::1"}) {
            assertFalse(ip, StringUtils.isIpv4(ip));
        }
        for (String ip : new String[] {"::", "::1", "2001:db8::10", "2001:db8:0:0:0:0:0:10", "fe80::"}) {
            assertTrue(ip, StringUtils.isIpv6(ip));
        }
        // "1:2:3:4:5:6:7" has seven groups and no "::", "12345::" has a five-digit group, and
        // "1:2:3:4:5:6:7::8" has eight groups besides the "::".
        for (String ip : new String[] {null, "", "192.0.2.1", "1:2:3:4:5:6:7", "1::2::3", "12345::", "g::1",
                "1:2:3:4:5:6:7:8:9", "1:2:3:4:5:6:7::8"}) {
            assertFalse(ip, StringUtils.isIpv6(ip));
        }
    }

    @Test
    public void dnsCodecMatchesOpenssl() throws Exception {
        // printf www.qq.com | openssl enc -des-ecb -K 737475626b657938 -provider legacy -provider default | xxd -p
        assertEquals("deaffb77865b19e59df7b2f308077d65", DnsCodec.encrypt("www.qq.com", "stubkey8"));
        // The expected text has the same "ips,ttl|client" shape that the stub service produces.
        assertEquals("192.0.2.10;192.0.2.11,600|127.0.0.1", DnsCodec.decrypt(
                "a61fa3e521f658fc4fd4b1f718cacfaf3ce6d6d8574a4af7ef41f3c4de8b985e7237c8f0295535a7", "stubkey8"));
    }
}
