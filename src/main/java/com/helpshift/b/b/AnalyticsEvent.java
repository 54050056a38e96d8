/*
 * Immutable record of one analytics event: id, type, data map and timestamp text. Pending events
 * are serialized to storage, so the data values must be serializable too.
 */
package com.helpshift.b.b;

import com.helpshift.b.EventType;

import java.io.Serializable;
import java.util.Map;

public class AnalyticsEvent implements Serializable {
    public final String a;
    public final EventType b;
    public final Map<String, Object> c;
    public final String d;

    public AnalyticsEvent(String id, EventType type, Map<String, Object> data, String timestamp) {
        this.a = id;
        this.b = type;
        this.c = data;
        this.d = timestamp;
    }
}
