package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer). Content details (news, photo sets, videos) by id with their praise counts, praising, and the
 * member credits granted once per user, action and content by the rules in credit_rules.json.
 */
final class ContentApis {
    private ContentApis() {
    }

    static void register(Map<String, Api> apis) {
        apis.put("content_detail", r -> {
            JSONObject item = Apis.find(Apis.array(r, "content_detail"), r.param("id"));
            if (item == null) return Apis.error("404", "No content " + r.param("id"));
            JSONObject detail = item.clone();
            if (detail.containsKey("praise_num")) detail.put("praise_num", String.valueOf(praiseNum(r, item)));
            return detail.toJSONString();
        });
        apis.put("content_praise", r -> {
            JSONObject item = Apis.find(Apis.array(r, "content_detail"), r.param("id"));
            if (item == null) return Apis.error("404", "No content " + r.param("id"));
            JSONObject praise = new JSONObject(true);
            praise.put("content_id", r.param("id"));
            Apis.store(r, "praise", praise);
            JSONObject answer = new JSONObject(true);
            answer.put("id", r.param("id"));
            answer.put("praise_num", String.valueOf(praiseNum(r, item)));
            return answer.toJSONString();
        });
        apis.put("member_credit", r -> {
            Integer rule = ((JSONObject) Apis.data(r, "credit_rules")).getInteger(r.param("action"));
            if (rule == null) return Apis.error("400", "No credit for " + r.param("action"));
            int credit = rule, total = 0;
            for (Object o : Apis.posts(r, "credit")) {
                JSONObject c = (JSONObject) o;
                if (!r.param("user_id").equals(c.getString("user_id"))) continue;
                total += c.getIntValue("credit");
                if (r.param("action").equals(c.getString("action")) && r.param("id").equals(c.getString("content_id"))) credit = 0;
            }
            if (credit > 0) {
                JSONObject c = new JSONObject(true);
                c.put("user_id", r.param("user_id"));
                c.put("action", r.param("action"));
                c.put("content_id", r.param("id"));
                c.put("credit", credit);
                Apis.store(r, "credit", c);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("action", r.param("action"));
            answer.put("credit", credit);
            answer.put("total", total + credit);
            return answer.toJSONString();
        });
    }

    private static int praiseNum(Request r, JSONObject item) {
        int n = item.getIntValue("praise_num");
        for (Object o : Apis.posts(r, "praise")) {
            if (item.getString("id").equals(((JSONObject) o).getString("content_id"))) n++;
        }
        return n;
    }
}
