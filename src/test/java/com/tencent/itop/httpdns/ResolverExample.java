package com.tencent.itop.httpdns;

import android.content.Context;

import com.tencent.itop.httpdns.base.jni.NativeBridge;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        final File table = new File("stubs/hosts.txt");
        final HttpDnsService service = new HttpDnsService(0, NativeBridge.getKey(), table);
        System.setProperty("httpdns.server", "127.0.0.1:" + service.getPort());

        final List<String> names = new ArrayList<>();
        final String domains = System.getProperty("domains", "");
        if (domains.isEmpty()) {
            for (String line : Files.readAllLines(table.toPath())) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    names.add(line.split("\\s+")[0]);
                }
            }
        } else {
            names.addAll(Arrays.asList(domains.split(",")));
        }

        final Context context = RuntimeEnvironment.getApplication();
        final Resolver resolver = Resolver.getInstance();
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
