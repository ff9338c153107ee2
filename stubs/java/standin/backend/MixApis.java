package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer). The mixed list module's APIs (mix11.json): column tabs, top links, the location column by
 * name, a column's news page by offset (with its slides, cards and marquee on the first page; a
 * "title" searches), the list ads of a column and a news item's detail; the mixed media module's
 * item by id (mixmedia.json); and the cloud favourites, stored.
 */
final class MixApis {
    private MixApis() {
    }

    static void register(Map<String, Api> apis) {
        apis.put("mix11/column", r -> mix(r).getJSONArray("columns").toJSONString());
        apis.put("mix11/top_column", r -> mix(r).getJSONArray("top_columns").toJSONString());
        apis.put("mix11/locate_column", r -> where(mix(r).getJSONArray("districts"), "name", r.param("name")).toJSONString());
        apis.put("mix11/ad_news", r -> where(mix(r).getJSONArray("ads"), "colid", r.param("colid")).toJSONString());
        apis.put("mix11/content", MixApis::content);
        apis.put("mix11/detail", r -> {
            JSONObject item = Apis.find(mix(r).getJSONArray("news"), r.param("id"));
            return item == null ? Apis.error("404", "No news " + r.param("id")) : item.toJSONString();
        });
        apis.put("mixmedia/column", r -> {
            JSONObject item = Apis.find(Apis.array(r, "mixmedia"), r.param("id"));
            return item == null ? Apis.error("404", "No media " + r.param("id")) : new JSONArray(List.of(item)).toJSONString();
        });
        apis.put("favorite/add", r -> {
            JSONObject favor = new JSONObject(true);
            favor.putAll(r.params);
            return Apis.store(r, "favorite", favor).toJSONString();
        });
        apis.put("favorite/delete", r -> {
            boolean removed = Apis.posts(r, "favorite").removeIf(o -> r.param("content_id").equals(((JSONObject) o).getString("content_id")));
            return removed ? "{\"id\":\"\"}" : Apis.error("404", "No favourite " + r.param("content_id"));
        });
    }

    private static JSONObject mix(Request r) throws Exception {
        return (JSONObject) Apis.data(r, "mix11");
    }

    /** The items whose key is value ("" matches all). */
    private static JSONArray where(JSONArray items, String key, String value) {
        JSONArray found = new JSONArray();
        for (Object o : items) {
            if (value.isEmpty() || value.equals(((JSONObject) o).getString(key))) found.add(o);
        }
        return found;
    }

    private static String content(Request r) throws Exception {
        JSONObject mix = mix(r);
        String column = r.param("column_id"), title = r.param("title");
        List<Object> rows = new ArrayList<>();
        for (Object o : where(mix.getJSONArray("news"), "column_id", title.isEmpty() ? column : "")) {
            if (((JSONObject) o).getString("title").contains(title)) rows.add(o);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("list", Apis.page(rows, r));
        if (r.intParam("offset", 0) == 0 && title.isEmpty()) {
            for (String key : new String[]{"slide", "module", "cycle"}) answer.put(key, where(mix.getJSONArray(key), "column_id", column));
            answer.put("validate_tip", mix.getString("validate_tip"));
        }
        return answer.toJSONString();
    }
}
