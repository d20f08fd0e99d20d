/*
 * Checks that log lines reach an added node, that DEBUG lines appear only once init gets true as
 * its last argument, and that blank names answer "0;0".
 */
package com.tencent.itop.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResolverTest {

    private final Resolver resolver = Resolver.getInstance();

    @Test
    public void logNodeGetsLinesAndDebugOnlyAfterNeedEncrypt() {
        final List<String> lines = new CopyOnWriteArrayList<>();
        // Lines are only ever added to this list, so the checks after the second init also see
        // lines from the first.
        resolver.addLogNode((priority, tag, msg) -> lines.add(priority + " " + msg));

        resolver.init(RuntimeEnvironment.getApplication(), "app-1", 500, false);
        resolver.getAddrByName("example.org");
        assertTrue(lines.contains(Log.INFO + " Resolver.getAddrByName(example.org) called."));
        // Reported only when the lookup ran whole, the native mode probe included.
        assertTrue(lines.contains(Log.INFO + " domain: example.org"));
        // With false as the last init argument, DEBUG lines are filtered out.
        assertFalse(lines.contains(Log.DEBUG + " LocalDns(domain:example.org) start."));

        resolver.init(RuntimeEnvironment.getApplication(), "app-1", 500, true);
        resolver.getAddrByName("example.org");
        assertTrue(lines.contains(Log.DEBUG + " LocalDns(domain:example.org) start."));
    }

    @Test
    public void emptyNameAnswersZero() {
        resolver.init(RuntimeEnvironment.getApplication(), "app-1", 500, false);
        assertEquals("0;0", resolver.getAddrByName(""));
        // A name made only of spaces counts as empty too.
        assertEquals("0;0", resolver.getAddrByName("   "));
    }
}
