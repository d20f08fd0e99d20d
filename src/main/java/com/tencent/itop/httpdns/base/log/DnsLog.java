/*
 * Sends formatted log lines to Android's log under one tag and to every added ILogNode, dropping
 * lines below a settable priority before any formatting is done.
 */
package com.tencent.itop.httpdns.base.log;

import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DnsLog {

    private static final String TAG = "HttpDns";

    /**
     * Copy-on-write, so print can loop over the nodes while another thread adds one.
     */
    private static final List<ILogNode> nodes = new CopyOnWriteArrayList<>();

    /**
     * Lines below this android.util.Log priority are dropped.
     */
    private static volatile int level = Log.INFO;

    public static void setLevel(int level) {
        DnsLog.level = level;
    }

    public static void addLogNode(ILogNode node) {
        if (null != node) {
            nodes.add(node);
        }
    }

    public static void debug(String fmt, Object... args) {
        print(Log.DEBUG, null, fmt, args);
    }

    public static void log(String fmt, Object... args) {
        print(Log.INFO, null, fmt, args);
    }

    public static void error(Throwable t, String fmt, Object... args) {
        print(Log.ERROR, t, fmt, args);
    }

    private static void print(int priority, Throwable t, String fmt, Object[] args) {
        // Checked first so that a filtered line never pays for String.format or the stack trace.
        if (priority < level) {
            return;
        }
        // Locale.US keeps numbers in the message the same on every device locale.
        String msg = String.format(Locale.US, fmt, args);
        if (null != t) {
            msg += '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, TAG, msg);
        for (ILogNode node : nodes) {
            node.println(priority, TAG, msg);
        }
    }
}
