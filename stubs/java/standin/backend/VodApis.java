package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer). The vod modules' APIs from stubs/data/vod.json: programmes and channels, a column's header,
 * sub-columns, a column's videos, one video, related videos, and the on-demand items of a day.
 * An on-demand item is "day" days before today at "time"; its publish_time is computed from that.
 */
final class VodApis {
    private VodApis() {
    }

    static void register(Map<String, Api> apis) {
        apis.put("vod/column", r -> {
            if (r.param("id").isEmpty()) return list(r, "programs").toJSONString();
            JSONArray all = new JSONArray();
            all.addAll(list(r, "programs"));
            all.addAll(list(r, "channels"));
            all.addAll(list(r, "sub_columns"));
            JSONObject column = Apis.find(all, r.param("id"));
            JSONArray answer = new JSONArray();
            if (column != null) answer.add(column);
            return answer.toJSONString();
        });
        apis.put("vod/ccolumn", r -> list(r, "channels").toJSONString());
        apis.put("vod/sub_column", r -> where(list(r, "sub_columns"), "fid", r.param("fid")).toJSONString());
        apis.put("vod/vod", r -> Apis.page(where(list(r, "videos"), "column_id", r.param("column_id")), r).toJSONString());
        apis.put("vod/item", r -> {
            JSONObject item = Apis.find(list(r, "videos"), r.param("id"));
            if (item == null) item = Apis.find(dianbo(r), r.param("id"));
            return item == null ? Apis.error("404", "No item " + r.param("id")) : item.toJSONString();
        });
        apis.put("vod/related_content", r -> {
            JSONArray related = new JSONArray();
            for (Object o : where(list(r, "videos"), "column_id", r.param("column_id"))) {
                if (!r.param("exclude_id").equals(((JSONObject) o).getString("content_id"))) related.add(o);
            }
            return Apis.page(related, r).toJSONString();
        });
        apis.put("vod/item_dianbo", r -> {
            JSONArray day = dayItems(r);
            return day.isEmpty() ? "[]" : day.getJSONObject(0).toJSONString();
        });
        apis.put("vod/relation_dianbo", r -> Apis.page(dayItems(r), r).toJSONString());
    }

    private static JSONArray list(Request r, String key) throws Exception {
        return ((JSONObject) Apis.data(r, "vod")).getJSONArray(key);
    }

    private static JSONArray where(JSONArray items, String key, String value) {
        JSONArray found = new JSONArray();
        for (Object o : items) {
            if (value.equals(((JSONObject) o).getString(key))) found.add(o);
        }
        return found;
    }

    /** The on-demand items with their publish_time (seconds) for today's date. */
    private static JSONArray dianbo(Request r) throws Exception {
        JSONArray items = new JSONArray();
        for (Object o : list(r, "dianbo")) {
            JSONObject item = ((JSONObject) o).clone();
            String[] time = item.getString("time").split(":");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -item.getIntValue("day"));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            c.set(Calendar.SECOND, 0);
            item.put("publish_time", String.valueOf(c.getTimeInMillis() / 1000));
            items.add(item);
        }
        return items;
    }

    /** The column's on-demand items from starttime to endtime (seconds, or "yyyy-MM-dd HH:mm:ss"). */
    private static JSONArray dayItems(Request r) throws Exception {
        long start = seconds(r.param("starttime")), end = seconds(r.param("endtime"));
        JSONArray day = new JSONArray();
        for (Object o : where(dianbo(r), "column_id", r.param("column_id"))) {
            long t = ((JSONObject) o).getLongValue("publish_time");
            if (t >= start && t <= end) day.add(o);
        }
        return day;
    }

    private static long seconds(String time) throws Exception {
        return time.matches("\\d+") ? Long.parseLong(time) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
    }
}
