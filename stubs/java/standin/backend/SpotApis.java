package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer). The spot (live) module's APIs: sorts, the topics by kind, details, likes, comments (chat,
 * danmaku, gifts), host reports, gifts and the live currency, the report right, and the paywall.
 * A topic's "start" is seconds from the server's start, so its kind (time_status 0 notice, 1 live,
 * 2 recorded) follows the clock. check_pay answers unpaid and topay refuses; only test code marks
 * a topic paid (setPaid).
 */
public final class SpotApis {
    private SpotApis() {
    }

    static void register(Map<String, Api> apis) {
        apis.put("tuwenol_sort", r -> Apis.array(r, "spot_sort").toJSONString());
        apis.put("live_spot_list", SpotApis::list);
        apis.put("tuwenol_detail", r -> {
            JSONObject topic = Apis.find(topics(r), r.param("id"));
            return topic == null ? Apis.error("404", "no topic " + r.param("id")) : one(topic);
        });
        apis.put("check_pay", SpotApis::checkPay);
        apis.put("topay", r -> {
            JSONObject answer = new JSONObject(true);
            answer.put("result", "fail");
            answer.put("message", "支付服务未开通");
            return answer.toJSONString();
        });
        apis.put("tuwenol_xin", r -> {
            Apis.store(r, "spot_xin_" + r.param("topic_id"), new JSONObject());
            return xin(r);
        });
        apis.put("tuwenol_xin_number", SpotApis::xin);
        apis.put("tuwenol_gift_list", r -> {
            JSONObject answer = new JSONObject(true);
            answer.put("result", Apis.array(r, "spot_gift"));
            return answer.toJSONString();
        });
        apis.put("tuwenol_comment_create", SpotApis::createComment);
        apis.put("tuwenol_comment", SpotApis::comments);
        apis.put("tuwenol_report", r -> {
            List<Object> reports = byTopic(Apis.array(r, "spot_report"), r.param("topic_id"));
            if ("asc".equals(r.param("order"))) {
                java.util.Collections.reverse(reports);
            }
            return Apis.page(reports, r).toJSONString();
        });
        apis.put("tuwenol_report_right", r -> {
            String right = config(r).getJSONArray("report_groups").contains(r.param("id")) ? "1" : "0";
            JSONObject answer = new JSONObject(true);
            answer.put("report", right);
            answer.put("operate", right);
            return answer.toJSONString();
        });
        apis.put("tuwenol_currency", r -> {
            JSONObject answer = new JSONObject(true);
            answer.put("type", config(r).getString("currency"));
            answer.put("balance", balance(r, r.param("user_id")));
            return answer.toJSONString();
        });
    }

    /** Test code only: the user has paid for the topic. */
    public static void setPaid(BackendServer server, String topicId) {
        server.posts.computeIfAbsent("spot_paid", k -> new JSONArray()).add(topicId);
    }

    private static JSONObject config(Request r) throws Exception {
        return (JSONObject) Apis.data(r, "spot_config");
    }

    /** The topics with start_time (seconds since 1970) and time_status as of now. */
    private static List<JSONObject> topics(Request r) throws Exception {
        long started = r.server.startedAt / 1000, now = System.currentTimeMillis() / 1000;
        List<JSONObject> topics = new ArrayList<>();
        for (Object o : Apis.array(r, "spot_list")) {
            JSONObject topic = (JSONObject) ((JSONObject) o).clone();
            long start = started + topic.getLongValue("start");
            topic.put("start_time", String.valueOf(start));
            topic.put("time_status", now < start ? 0 : now < start + topic.getLongValue("duration") ? 1 : 2);
            topics.add(topic);
        }
        return topics;
    }

    /** show_tailer 1 notices, 2 live, 0 recorded; sid filters by sort. */
    private static String list(Request r) throws Exception {
        int status = new int[]{2, 0, 1}[r.intParam("show_tailer", 0)];
        List<JSONObject> kind = new ArrayList<>();
        for (JSONObject topic : topics(r)) {
            if (topic.getIntValue("time_status") == status && (r.param("sid").isEmpty() || r.param("sid").equals(topic.getString("sid")))) {
                kind.add(topic);
            }
        }
        return Apis.page(kind, r).toJSONString();
    }

    private static String checkPay(Request r) throws Exception {
        JSONObject topic = Apis.find(topics(r), r.param("objid"));
        if (topic == null) {
            return Apis.error("404", "no topic " + r.param("objid"));
        }
        String price = topic.getString("price") == null ? "1" : topic.getString("price");
        JSONObject pic = topic.getJSONObject("indexpic");
        JSONObject answer = new JSONObject(true);
        answer.put("ispay", Apis.posts(r, "spot_paid").contains(r.param("objid")) ? "1" : "0");
        answer.put("stream", topic.getString("preview") == null ? "" : topic.getString("preview"));
        answer.put("image", pic == null ? "" : pic.getString("host") + pic.getString("dir") + pic.getString("filepath") + pic.getString("filename"));
        answer.put("buttntext", "付费观看 ¥" + price);
        answer.put("bgcolor", "#FF6A00");
        answer.put("message_title", "付费直播");
        answer.put("message", "观看完整直播需支付" + price + "元");
        return answer.toJSONString();
    }

    private static String xin(Request r) throws Exception {
        JSONObject topic = Apis.find(topics(r), r.param("topic_id"));
        JSONObject answer = new JSONObject(true);
        answer.put("xin_num", (topic == null ? 0 : topic.getIntValue("xin_num")) + Apis.posts(r, "spot_xin_" + r.param("topic_id")).size());
        return answer.toJSONString();
    }

    private static int balance(Request r, String userId) throws Exception {
        int balance = config(r).getIntValue("balance");
        for (Object spent : Apis.posts(r, "spot_spent_" + userId)) {
            balance -= ((JSONObject) spent).getIntValue("goods_value");
        }
        return balance;
    }

    /** A chat message, a danmaku (type danmu) or a gift (goods_id), paid from the sender's balance. */
    private static String createComment(Request r) throws Exception {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"type", "topic_id", "content", "user_id", "goods_id", "goods_title", "goods_num", "goods_value", "goods_img"}) {
            item.put(key, r.param(key));
        }
        item.put("user_name", r.param("user_name").isEmpty() ? "网友" : r.param("user_name"));
        if (!r.param("goods_id").isEmpty()) {
            int value = r.intParam("goods_value", 0);
            if (value > balance(r, r.param("user_id"))) {
                return Apis.error("no_money", "余额不足");
            }
            Apis.store(r, "spot_spent_" + r.param("user_id"), (JSONObject) item.clone());
        }
        return one(Apis.store(r, "spot_comment_" + r.param("topic_id"), item));
    }

    /** type 3: the gifts newer than last_comment_id; otherwise the chat, newest first, paged. */
    private static String comments(Request r) throws Exception {
        JSONArray all = Apis.withPosts(r, "spot_comment_" + r.param("topic_id"),
                byTopic(Apis.array(r, "spot_comment"), r.param("topic_id")));
        JSONArray found = new JSONArray();
        long last = r.intParam("last_comment_id", 0);
        for (Object o : all) {
            JSONObject c = (JSONObject) o;
            boolean gift = c.getString("goods_id") != null && !c.getString("goods_id").isEmpty();
            if ("3".equals(r.param("type")) ? gift && c.getLongValue("id") > last : !gift && "comment".equals(c.getString("type"))) {
                found.add(c);
            }
        }
        return Apis.page(found, r).toJSONString();
    }

    private static String one(JSONObject item) {
        JSONArray list = new JSONArray();
        list.add(item);
        return list.toJSONString();
    }

    private static List<Object> byTopic(JSONArray items, String topicId) {
        List<Object> found = new ArrayList<>();
        for (Object o : items) {
            if (topicId.equals(((JSONObject) o).getString("topic_id"))) {
                found.add(o);
            }
        }
        return found;
    }
}
