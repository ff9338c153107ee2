/*
 * Starts the local HTTP backend on a free port, registers three test handlers, and calls it
 * through HttpURLConnection. The handlers look up an item by id in the "vote_node" data, store a
 * posted form or multipart body under "t", and list the stored posts ahead of that data, one page
 * at a time.
 */
package standin.backend;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import org.junit.After;
import org.junit.Test;

public class BackendServerTest {
    private final BackendServer server;

    public BackendServerTest() throws Exception {
        // Port 0 lets the system choose a free port, which getPort reports. The server is started
        // in the constructor, so each test method gets its own server, and @After stops it.
        server = BackendServer.start(0);
        server.apis.put("t/item", r -> Apis.find(Apis.array(r, "vote_node"), r.param("id")).toJSONString());
        // Copies the request parameters into a new post stored under "t", then adds "files" as the
        // file count and the size of the first file, e.g. "1:4".
        server.apis.put("t/post", r -> Apis.store(r, "t", new JSONObject(new HashMap<>(r.params)))
                .fluentPut("files", r.files.size() + ":" + (r.files.isEmpty() ? 0 : r.files.get(0).size)).toJSONString());
        // The stored posts are merged ahead of the vote_node entries, and the result is paged by
        // the request's offset and count.
        server.apis.put("t/list", r -> Apis.page(Apis.withPosts(r, "t", Apis.array(r, "vote_node")), r).toJSONString());
    }

    @After
    public void stop() { server.stop(); }

    /**
     * If a body is given, it is sent with the given content type. The status is checked before the
     * response is read, and status 400 or above is read from the error stream, because
     * getInputStream throws for error codes.
     */
    private String call(String path, String type, String body, int status) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        if (body != null) {
            // Enabling output turns the request into a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(status, c.getResponseCode());
        return new String((status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void pagesFindsByIdAndAnswers404() throws Exception {
        // Offset 1 with count 2 skips the first entry (id 11) and returns ids 12 and 13.
        JSONArray page = JSON.parseArray(call("/vote_node?offset=1&count=2", null, null, 200));
        assertEquals("[12, 13]", page.stream().map(o -> ((JSONObject) o).getString("id")).toList().toString());
        // Without offset or count, the five vote_node entries are returned.
        assertEquals(5, JSON.parseArray(call("/vote_node", null, null, 200)).size());
        assertEquals("年度新闻人物", JSON.parseObject(call("/t/item?id=12", null, null, 200)).getString("title"));
        // An unregistered path answers 404 with a JSON body whose ErrorCode is "404".
        assertEquals("404", JSON.parseObject(call("/nothing/here", null, null, 404)).getString("ErrorCode"));
    }

    @Test
    public void storesPostsThenListsThemFirst() throws Exception {
        // The URL-encoded bytes decode to the title 新, which the list check below expects on this
        // post.
        JSONObject form = JSON.parseObject(call("/t/post", "application/x-www-form-urlencoded", "title=%E6%96%B0", 200));
        // The boundary XY separates one text field, title 投稿, from one file part whose body is the
        // 4 bytes "abcd".
        String multipart = "--XY\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n投稿\r\n--XY\r\nContent-Disposition: "
                + "form-data; name=\"pic\"; filename=\"p.png\"\r\nContent-Type: image/png\r\n\r\nabcd\r\n--XY--\r\n";
        assertEquals("1:4", JSON.parseObject(call("/t/post", "multipart/form-data; boundary=XY", multipart, 200)).getString("files"));
        // With count 3, the multipart post comes first, the form post second, and vote_node id 11
        // third.
        JSONArray list = JSON.parseArray(call("/t/list?count=3", null, null, 200));
        assertEquals("投稿", list.getJSONObject(0).getString("title"));
        assertEquals(form.getString("id") + "新", list.getJSONObject(1).getString("id") + list.getJSONObject(1).getString("title"));
        assertEquals("11", list.getJSONObject(2).getString("id"));
    }
}
