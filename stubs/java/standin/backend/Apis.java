package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Part of the backend stand-in (see BackendServer). Helpers for the module API classes. Data and posts live per server, so each start is fresh. */
public final class Apis {
    private Apis() {
    }

    /** The parsed file stubs/data/&lt;name&gt;.json (directory: system property backend.data), loaded once per server. */
    public static Object data(Request request, String name) throws IOException {
        Object data = request.server.data.get(name);
        if (data == null) {
            String dir = System.getProperty("backend.data", "stubs/data");
            String text = new String(Files.readAllBytes(Paths.get(dir, name + ".json")), StandardCharsets.UTF_8);
            data = JSON.parse(text, Feature.OrderedField);
            request.server.data.put(name, data);
        }
        return data;
    }

    public static JSONArray array(Request request, String name) throws IOException {
        return (JSONArray) data(request, name);
    }

    /** The items from offset (default 0), at most count (default 20). */
    public static JSONArray page(List<?> items, Request request) {
        int offset = Math.max(0, request.intParam("offset", 0));
        int count = Math.max(0, request.intParam("count", 20));
        JSONArray page = new JSONArray();
        for (int i = offset; i < items.size() && i < offset + count; i++) page.add(items.get(i));
        return page;
    }

    /** The item whose "id" is id, or null. */
    public static JSONObject find(List<?> items, String id) {
        for (Object o : items) {
            if (o instanceof JSONObject && id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        }
        return null;
    }

    /** Stores item in the list of posts under key, newest first, with a new "id" and "create_time" (seconds). */
    public static JSONObject store(Request request, String key, JSONObject item) {
        item.put("id", String.valueOf(request.server.nextId++));
        item.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        posts(request, key).add(0, item);
        return item;
    }

    /** The posts stored under key, newest first (a live list: removing from it deletes). */
    public static JSONArray posts(Request request, String key) {
        return request.server.posts.computeIfAbsent(key, k -> new JSONArray());
    }

    /** The posts stored under key followed by items. */
    public static JSONArray withPosts(Request request, String key, List<?> items) {
        JSONArray all = new JSONArray(new ArrayList<>(posts(request, key)));
        all.addAll(items);
        return all;
    }

    public static String error(String code, String text) {
        JSONObject error = new JSONObject(true);
        error.put("ErrorCode", code);
        error.put("ErrorText", text);
        return error.toJSONString();
    }

    /** Keeps an uploaded file; its address on this server is returned. */
    public static String keepFile(Request request, Request.FilePart part) {
        String path = (request.server.nextId++) + "-" + part.filename.replaceAll("[^\\w.-]", "_");
        request.server.files.put(path, part.content);
        return "http://127.0.0.1:" + request.server.getPort() + "/files/" + path;
    }
}
