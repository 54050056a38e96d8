/*
 * Sends analytics events to /events/ in batches tagged with the account's profile id and uid.
 * Batches that fail to send are kept under 'events' in the data storage so they can be sent again.
 * c() reads that pending list, a() discards it and f() makes timestamps.
 */
package com.helpshift.b.a;

import com.helpshift.a.b.AccountData;
import com.helpshift.b.b.AnalyticsEvent;
import com.helpshift.f.b.ComponentFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UncheckedIOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class EventManager {
    /**
     * US symbols keep the decimal separator a '.' whatever the default locale is.
     */
    public static final DecimalFormat a_4 = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
    private final ComponentFactory b;

    public EventManager(ComponentFactory dependencies) {
        this.b = dependencies;
    }

    public List<AnalyticsEvent> c() {
        List<AnalyticsEvent> events = this.b.g().a("events");
        // Returns the stored list itself when present, or a new empty list that is not saved.
        return events == null ? new ArrayList<>() : events;
    }

    public void a() {
        // Storing null clears the pending events; it reads back the same as an absent key.
        this.b.g().a("events", null);
    }

    public void a(List<AnalyticsEvent> events, AccountData accountData) {
        JSONArray items = new JSONArray();
        for (AnalyticsEvent event : events) {
            items.put(new JSONObject().put("id", event.a).put("type", event.b).put("data", event.c).put("ts", event.d));
        }
        JSONObject body = new JSONObject().put("profile", accountData.f).put("uid", accountData.h).put("events", items);
        // Only UncheckedIOException, which NetworkClient throws on I/O failure, puts the batch
        // back in the queue; other exceptions propagate and the batch is not kept.
        try {
            this.b.h().a("POST", "/events/", new HashMap<>(), body.toString());
        } catch (UncheckedIOException e) {
            List<AnalyticsEvent> pending = this.c();
            // Adds the failed batch after the events already pending, then saves the combined
            // list.
            pending.addAll(events);
            this.b.g().a("events", pending);
        }
    }

    public String f() {
        // Seconds since the epoch to the millisecond, e.g. 1700000000123 ms gives
        // "1700000000.123".
        return a_4.format(System.currentTimeMillis() / 1000.0D);
    }
}
