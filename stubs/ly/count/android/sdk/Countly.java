// Stand-in for the Countly analytics SDK: events are kept in memory where a test can read them.
package ly.count.android.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Countly {
    private static final Countly INSTANCE = new Countly();

    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public void recordEvent(String key, Map<String, ?> segmentation, int count) {
        Map<String, String> copy = new HashMap<>();
        if (segmentation != null) {
            for (Map.Entry<String, ?> e : segmentation.entrySet()) {
                copy.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        // Events only go into this in-memory list; the real SDK queues them for sending to a
        // Countly server.
        events.add(new Event(key, copy, count));
    }

    public List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static class Event {
        public final String key;
        public final Map<String, String> segmentation;
        public final int count;

        Event(String key, Map<String, String> segmentation, int count) {
            this.key = key;
            this.segmentation = segmentation;
            this.count = count;
        }
    }
}
