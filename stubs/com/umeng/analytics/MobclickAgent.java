// Stand-in for Umeng analytics (com.umeng.umsdk:common), an analytics service not contacted from this
// machine: it records in memory the events the app sends so a run or a test can read them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    /** One event as sent: its id and a copy of its parameters at the time of sending. */
    public static final class RecordedEvent {
        public final String eventId;
        public final Map<String, Object> params;

        RecordedEvent(String eventId, Map<String, Object> params) {
            this.eventId = eventId;
            this.params = params;
        }

        @Override
        public String toString() {
            return eventId + params;
        }
    }

    private static final List<RecordedEvent> events = Collections.synchronizedList(new ArrayList<>());
    private static volatile PageMode pageMode = PageMode.AUTO;

    public static void onEventObject(Context context, String eventID, Map<String, Object> map) {
        Map<String, Object> copy = map == null ? new HashMap<>() : new HashMap<>(map);
        events.add(new RecordedEvent(eventID, Collections.unmodifiableMap(copy)));
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static PageMode getPageCollectionMode() {
        return pageMode;
    }

    /** The events sent so far, oldest first. */
    public static List<RecordedEvent> getRecordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void clearRecordedEvents() {
        events.clear();
    }
}
