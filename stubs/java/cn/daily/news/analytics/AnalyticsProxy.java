package cn.daily.news.analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics SDK's proxy (not served): {@link #g} reports an action on a piece of
 * content; here each report is recorded as its arguments in {@link #getSent()}.
 */
public class AnalyticsProxy {
    private static final List<List<String>> sent = Collections.synchronizedList(new ArrayList<>());

    public static void g(String action, String articleId, String objectId, String url, String extra1, String extra2) {
        sent.add(Arrays.asList(action, articleId, objectId, url, extra1, extra2));
    }

    public static List<List<String>> getSent() {
        return sent;
    }
}
