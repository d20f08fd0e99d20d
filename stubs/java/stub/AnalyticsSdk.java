/*
 * Records every reported event in received, in call order, after printing it.
 */
package stub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics SDKs of channels 1 and 2 that EventReporter hands events to: prints
 * each event as one line and keeps it for reading back.
 */
public final class AnalyticsSdk {

    public static final class Event {
        public final int channel;
        public final int dispatchPlat;
        public final String name;
        public final Map<String, String> params;

        Event(int channel, int dispatchPlat, String name, Map<String, String> params) {
            this.channel = channel;
            this.dispatchPlat = dispatchPlat;
            this.name = name;
            this.params = params;
        }
    }

    public static final List<Event> received = new CopyOnWriteArrayList<>();

    public static void reportEvent(int channel, int dispatchPlat, String name, Map<String, String> params) {
        System.out.println("[analytics] channel=" + channel + " dispatchPlat=" + dispatchPlat
                + " event=" + name + " " + params);
        received.add(new Event(channel, dispatchPlat, name, params));
    }
}
