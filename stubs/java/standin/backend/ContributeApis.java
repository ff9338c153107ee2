package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (see BackendServer). The contribute module's APIs: sorts, the posts of a sort, one post, a user's own posts, posting
 * (multipart, with its photos, video or clip kept) and deleting; the comments of a content; the
 * captcha image. A user is known by the access_token of the request.
 */
final class ContributeApis {
    private static final String[] AUDIO = {".amr", ".aac", ".m4a", ".mp3", ".wav"};

    private ContributeApis() {
    }

    static void register(Map<String, Api> apis) {
        apis.put("contribute_sort", r -> Apis.array(r, "contribute_sort").toJSONString());
        apis.put("contribute_list", r -> {
            String sort = r.param("sort_id");
            List<Object> list = new ArrayList<>();
            for (Object o : posts(r)) {
                if (sort.isEmpty() || "0".equals(sort) || sort.equals(((JSONObject) o).getString("sort_id"))) list.add(o);
            }
            return shown(Apis.page(list, r));
        });
        apis.put("contribute_detail", r -> {
            JSONObject post = Apis.find(posts(r), r.param("id"));
            return post == null ? Apis.error("404", "没有这条投稿") : shown(new JSONArray(List.of(post)));
        });
        apis.put("contribute_show_self", r -> {
            if (r.param("access_token").isEmpty()) return Apis.error("NO_LOGIN", "请先登录");
            List<Object> list = new ArrayList<>();
            for (Object o : posts(r)) {
                if (r.param("access_token").equals(((JSONObject) o).getString("user_token"))) list.add(o);
            }
            return shown(Apis.page(list, r));
        });
        apis.put("contribute", ContributeApis::post);
        apis.put("contribute_delete", r -> {
            JSONObject post = Apis.find(posts(r), r.param("id"));
            if (post == null || !r.param("access_token").isEmpty() && !r.param("access_token").equals(post.getString("user_token"))) {
                return Apis.error("404", "没有这条投稿");
            }
            posts(r).remove(post);
            return new JSONObject().fluentPut("msg", "success").toJSONString();
        });
        apis.put("comment_list", r -> {
            String cid = r.param("cid").isEmpty() ? r.param("content_id") : r.param("cid");
            List<Object> list = new ArrayList<>();
            for (Object o : Apis.withPosts(r, "comment", Apis.array(r, "comment_list"))) {
                if (cid.equals(((JSONObject) o).getString("content_id"))) list.add(o);
            }
            if ("count".equals(r.param("a"))) {
                return new JSONObject().fluentPut("count", list.size()).toJSONString();
            }
            return Apis.page(list, r).toJSONString();
        });
        apis.put("verify_code", ContributeApis::verifyCode);
    }

    /** All posts, newest first: the posted ones, then those of the data file (loaded once). */
    private static JSONArray posts(Request r) throws Exception {
        if (!r.server.posts.containsKey("contribute")) {
            Apis.posts(r, "contribute").addAll(Apis.array(r, "contribute"));
        }
        return Apis.posts(r, "contribute");
    }

    /** The posts as the app sees them: without their owner's token. */
    private static String shown(JSONArray posts) {
        JSONArray shown = new JSONArray();
        for (Object o : posts) {
            JSONObject post = ((JSONObject) o).clone();
            post.remove("user_token");
            shown.add(post);
        }
        return shown.toJSONString();
    }

    private static String post(Request r) throws Exception {
        if (r.param("access_token").isEmpty()) return Apis.error("NO_LOGIN", "请先登录");
        if (r.param("title").trim().isEmpty()) return Apis.error("NO_TITLE", "请输入标题");
        JSONObject post = new JSONObject(true);
        String text = r.param("content");
        post.put("title", r.param("title"));
        post.put("text", text);
        post.put("brief", text.length() > 60 ? text.substring(0, 60) : text);
        post.put("audit", "1");
        post.put("comm_num", "0");
        post.put("user_id", r.param("user_id"));
        post.put("user_token", r.param("access_token"));
        TreeMap<Integer, Object> pics = new TreeMap<>();
        for (Request.FilePart part : r.files) {
            if (part.name.startsWith("photos[")) {
                pics.put(Integer.valueOf(part.name.replaceAll("\\D", "")), new JSONObject().fluentPut("url", Apis.keepFile(r, part)));
            } else if (part.name.equals("videofile")) {
                String name = part.filename.toLowerCase();
                boolean audio = false;
                for (String ext : AUDIO) audio |= name.endsWith(ext);
                post.put("video_url", Apis.keepFile(r, part));
                post.put("is_audio", audio ? "1" : "0");
                post.put("videolog", "1");
            }
        }
        post.put("pics", new JSONArray(new ArrayList<>(pics.values())));
        posts(r);
        Apis.store(r, "contribute", post);
        post.put("update_time", post.getString("create_time"));
        JSONObject answer = new JSONObject(true).fluentPut("id", post.getString("id")).fluentPut("msg", "提交成功")
                .fluentPut("copywriting_credit", "5");
        return new JSONArray(List.of(answer)).toJSONString();
    }

    /** A new 4-digit code drawn as a PNG, with the session that keeps it. */
    private static String verifyCode(Request r) throws Exception {
        String code = String.format("%04d", new Random().nextInt(10000));
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(code, 22, 36);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        JSONObject session = Apis.store(r, "verify_session", new JSONObject().fluentPut("code", code));
        JSONObject answer = new JSONObject(true)
                .fluentPut("img", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()))
                .fluentPut("session_id", session.getString("id"));
        return new JSONArray(List.of(answer)).toJSONString();
    }
}
