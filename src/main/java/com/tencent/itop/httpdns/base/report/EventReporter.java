/*
 * Keeps the channel and dispatch platform from the last init and passes both with every event to
 * the analytics SDK.
 */
package com.tencent.itop.httpdns.base.report;

import java.util.Map;

import stub.AnalyticsSdk;

/**
 * Hands each event to the analytics SDK of the channel that init chose: 1 for the plain init, 2
 * for the TDM one, with its dispatch platform.
 */
public final class EventReporter {

    /**
     * Until init runs, events go out with channel 0 and platform -1.
     */
    private static volatile int channel = 0;
    private static volatile int dispatchPlat = -1;

    public static void init(int channel, int dispatchPlat) {
        EventReporter.channel = channel;
        EventReporter.dispatchPlat = dispatchPlat;
    }

    public static void reportEvent(String name, Map<String, String> params) {
        AnalyticsSdk.reportEvent(channel, dispatchPlat, name, params);
    }
}
