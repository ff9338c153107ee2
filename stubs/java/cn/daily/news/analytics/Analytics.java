/*
 * Each event starts with a(), which does not use its context, and gets its fields from the builder
 * setters, each under a fixed key. w() copies those fields into a read-only map, so later builder
 * calls leave the built event unchanged. g() only adds the event to one shared, synchronized list
 * that getSent() returns.
 */
package cn.daily.news.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK (not served): {@link #a} starts an event, the builder fills its
 * fields, {@link AnalyticsBuilder#w()} makes the event and {@link #g()} sends it, which here records
 * it in {@link #getSent()}. Only the members the app calls; the obfuscated names are kept.
 */
public class Analytics {
    private static final List<Analytics> sent = Collections.synchronizedList(new ArrayList<>());

    public final String eventId;
    public final String pageType;
    public final boolean autoSend;
    public final Map<String, Object> fields;

    private Analytics(AnalyticsBuilder builder) {
        eventId = builder.eventId;
        pageType = builder.pageType;
        autoSend = builder.autoSend;
        fields = Collections.unmodifiableMap(new LinkedHashMap<>(builder.fields));
    }

    public static AnalyticsBuilder a(Context context, String eventId, String pageType, boolean autoSend) {
        return new AnalyticsBuilder(eventId, pageType, autoSend);
    }

    public void g() {
        sent.add(this);
    }

    public static List<Analytics> getSent() {
        return sent;
    }

    public static class AnalyticsBuilder {
        private final String eventId;
        private final String pageType;
        private final boolean autoSend;
        private final Map<String, Object> fields = new LinkedHashMap<>();

        AnalyticsBuilder(String eventId, String pageType, boolean autoSend) {
            this.eventId = eventId;
            this.pageType = pageType;
            this.autoSend = autoSend;
        }

        private AnalyticsBuilder put(String key, Object value) {
            fields.put(key, value);
            return this;
        }

        public AnalyticsBuilder d0(String eventDetail) {
            return put("eventDetail", eventDetail);
        }

        public AnalyticsBuilder p(String shareChannel) {
            return put("shareChannel", shareChannel);
        }

        public AnalyticsBuilder m0(Object objectId) {
            return put("objectId", objectId);
        }

        public AnalyticsBuilder c1(Object articleId) {
            return put("articleId", articleId);
        }

        public AnalyticsBuilder D(String channelId) {
            return put("channelId", channelId);
        }

        public AnalyticsBuilder F(String channelName) {
            return put("channelName", channelName);
        }

        public AnalyticsBuilder o0(String objectName) {
            return put("objectName", objectName);
        }

        public AnalyticsBuilder V(String url) {
            return put("url", url);
        }

        public AnalyticsBuilder p0(String objectType) {
            return put("objectType", objectType);
        }

        public Analytics w() {
            return new Analytics(this);
        }
    }
}
