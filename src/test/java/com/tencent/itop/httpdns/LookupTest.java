/*
 * Runs whole lookups through the Resolver singleton against a stub HTTP DNS service started for
 * each test, with the IP stack fixed by ShadowNativeBridge. The tests check the "ipv4;ipv6"
 * answers, how long the cache holds, cache clearing on connectivity broadcasts and the fields
 * reported to analytics, which are read back from the last entry in AnalyticsSdk.received.
 */
package com.tencent.itop.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.itop.httpdns.base.DnsModeUtils;
import com.tencent.itop.httpdns.base.thread.TaskExecutors;
import com.tencent.itop.httpdns.core.HostCache;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import stub.AnalyticsSdk;
import stub.HttpDnsService;

/**
 * Lookups through Resolver against the stand-in HTTP DNS service on loopback; the local resolver
 * answers from src/test/hosts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeBridge.class)
public class LookupTest {

    private static final int TIMEOUT_MS = 2000;

    private final Resolver resolver = Resolver.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpDnsService service;

    @Before
    public void setUp() throws Exception {
        // The service uses the same key that the shadowed NativeBridge hands to the Resolver, so
        // both sides can decrypt each other's text; port 0 takes a free port.
        service = new HttpDnsService(0, ShadowNativeBridge.KEY, new File("stubs/hosts.txt"));
        // Each test starts a new service on a new port, so the property is set again before every
        // init.
        System.setProperty("httpdns.server", "127.0.0.1:" + service.getPort());
        ShadowNativeBridge.mode = DnsModeUtils.MODE_IPV4_ONLY;
        resolver.init(context, "app-1", TIMEOUT_MS, false);
        // The Resolver is a singleton, so entries cached by an earlier test are removed here.
        HostCache.clear();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private static AnalyticsSdk.Event lastEvent() {
        return AnalyticsSdk.received.get(AnalyticsSdk.received.size() - 1);
    }

    private boolean lookupIsCached(String name) {
        resolver.getAddrByName(name);
        // Relies on every getAddrByName reporting one event, whose isCache says whether the cache
        // gave the answer.
        return Boolean.parseBoolean(lastEvent().params.get("isCache"));
    }

    /** Runs what is due on the executor that expires cache entries. */
    private static void advanceClock(Duration duration) throws InterruptedException {
        ShadowSystemClock.advanceBy(duration);
        final CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued on the same executor, and the five-second wait fails the test if
        // it never runs.
        TaskExecutors.mainExecutor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void lookupTakesServiceIpv4AndLocalForTheRest() {
        assertEquals("192.0.2.10;0", resolver.getAddrByName("www.qq.com"));
        // The service lacks this name; the other lies outside the suffix the service is asked for.
        assertEquals("198.51.100.20;0", resolver.getAddrByName("local.qq.com"));
        assertEquals("198.51.100.30;0", resolver.getAddrByName("example.org"));
    }

    @Test
    public void pickerFillsTheSlotsOfEachIpStack() {
        ShadowNativeBridge.mode = DnsModeUtils.MODE_IPV6_ONLY;
        assertEquals("0;2001:db8:0:0:0:0:0:10", resolver.getAddrByName("www.qq.com"));
        // The cache is cleared between modes so that each answer is looked up again rather than
        // served from the cache.
        HostCache.clear();
        ShadowNativeBridge.mode = DnsModeUtils.MODE_IPV4_IPV6;
        assertEquals("192.0.2.10;2001:db8:0:0:0:0:0:10", resolver.getAddrByName("www.qq.com"));
        HostCache.clear();
        ShadowNativeBridge.mode = DnsModeUtils.MODE_DISABLED;
        // With the mode disabled both slots are "0", even though the service knows the name.
        assertEquals("0;0", resolver.getAddrByName("www.qq.com"));
    }

    @Test
    public void cacheHoldsForThreeQuartersOfTtl() throws Exception {
        // This first lookup is not served from the cache but fills it, so the next two lookups are
        // cached.
        assertFalse(lookupIsCached("game.qq.com"));
        assertEquals("192.0.2.20;0", resolver.getAddrByName("game.qq.com"));
        assertTrue(lookupIsCached("game.qq.com"));
        // The two steps bracket 45 s, which is three quarters of 60 s, so the table's ttl for this
        // name must be 60 for both checks to hold.
        advanceClock(Duration.ofSeconds(44));
        assertTrue(lookupIsCached("game.qq.com"));
        advanceClock(Duration.ofSeconds(2));
        assertFalse(lookupIsCached("game.qq.com"));
    }

    @Test
    public void networkChangeEmptiesCache() {
        resolver.getAddrByName("www.qq.com");
        assertTrue(lookupIsCached("www.qq.com"));
        // Robolectric queues the broadcast on the main looper, and idling the looper delivers it
        // before the next lookup.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lookupIsCached("www.qq.com"));

        assertTrue(lookupIsCached("www.qq.com"));
        // Calling the receiver directly must clear the cache just as the delivered broadcast did.
        new Cache.ConnectReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(lookupIsCached("www.qq.com"));
    }

    @Test
    public void eachLookupIsReportedOnTheChannelInitChose() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        resolver.setOpenId("player-1");
        resolver.getAddrByName("www.qq.com");
        AnalyticsSdk.Event event = lastEvent();
        assertEquals(1, event.channel);
        assertEquals(-1, event.dispatchPlat);
        assertEquals("MSDKGetHostByName", event.name);
        final Map<String, String> params = event.params;
        assertEquals("www.qq.com", params.get("domain"));
        // dns holds the picked answer joined with a comma, while hdns_ip holds every service
        // address and ldns_ip holds what the local resolver gave.
        assertEquals("192.0.2.10,0", params.get("dns"));
        assertEquals("false", params.get("isCache"));
        assertEquals("198.51.100.10,2001:db8:0:0:0:0:0:10", params.get("ldns_ip"));
        assertEquals("192.0.2.10;192.0.2.11", params.get("hdns_ip"));
        assertEquals("600", params.get("ttl"));
        // The stub service answers with the request's source address, which here is loopback.
        assertEquals("127.0.0.1", params.get("clientIP"));
        assertEquals("app-1", params.get("appID"));
        assertEquals("player-1", params.get("openID"));
        assertEquals("device-1", params.get("userID"));
        // "mobile" is the label NetworkTypes gives for Robolectric's connectivity state here.
        assertEquals("mobile", params.get("netType"));

        // initWithTDM moves reporting to channel 2 with platform 7, and the events carry the new
        // app id.
        resolver.initWithTDM(context, "app-2", TIMEOUT_MS, false, 7);
        resolver.getAddrByName("example.org");
        event = lastEvent();
        assertEquals(2, event.channel);
        assertEquals(7, event.dispatchPlat);
        assertEquals("app-2", event.params.get("appID"));
    }

    @Test
    public void silentServiceLeavesTheAnswerToTheLocalResolver() throws Exception {
        // With backlog 1 on loopback the system accepts the connection, but nothing ever answers,
        // so the request waits out the 300 ms timeout.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("httpdns.server", "127.0.0.1:" + silent.getLocalPort());
            resolver.init(context, "app-1", 300, false);
            assertEquals("198.51.100.10;0", resolver.getAddrByName("www.qq.com"));
            assertEquals("", lastEvent().params.get("hdns_ip"));
        }
    }
}
