/*
 * Runs the Resolver by hand against the stub service, printing each name's answer and every log
 * line. Unlike the other tests it has no ShadowNativeBridge, so the real native library must load.
 */
package com.tencent.itop.httpdns;

import android.content.Context;

import com.tencent.itop.httpdns.base.jni.NativeBridge;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.HttpDnsService;

/**
 * Try it: an app's part, with Robolectric as the Android host. Starts the stand-in HTTP DNS service
 * with stubs/hosts.txt on a free loopback port, then resolves -Ddomains=a,b,c (default: the table's
 * names) in order; -Dplat=N inits with TDM. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ResolverExample {

    @Test
    public void resolveNames() throws Exception {
        // The key comes from the native getKey, so the service and the Resolver use the same key.
        final HttpDnsService service = new HttpDnsService(0, NativeBridge.getKey(), new File("stubs/hosts.txt"));
        System.setProperty("httpdns.server", "127.0.0.1:" + service.getPort());

        final String domains = System.getProperty("domains", "");
        // An empty or absent property falls back to every name in the hosts table, in file order.
        final Collection<String> names = domains.isEmpty() ? service.names() : Arrays.asList(domains.split(","));

        final Context context = RuntimeEnvironment.getApplication();
        final Resolver resolver = Resolver.getInstance();
        // The node prints each line that DnsLog lets through, along with its numeric
        // android.util.Log priority.
        resolver.addLogNode((priority, tag, msg) -> System.out.println("[log " + priority + "] " + tag + ": " + msg));
        final String plat = System.getProperty("plat");
        if (null == plat) {
            resolver.init(context, "example-app", 1000, false);
        } else {
            resolver.initWithTDM(context, "example-app", 1000, false, Integer.parseInt(plat));
        }
        resolver.setOpenId("example-player");
        for (String name : names) {
            System.out.println(name + " -> " + resolver.getAddrByName(name));
        }
        service.stop();
    }
}
