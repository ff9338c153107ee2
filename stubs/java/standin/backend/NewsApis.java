package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Part of the backend stand-in (see BackendServer). The news detail's API: the article found by id. */
final class NewsApis {
    private NewsApis() {
    }

    static void register(Map<String, Api> apis) {
        apis.put("news_detail", r -> {
            JSONObject article = Apis.find(Apis.array(r, "news_detail"), r.param("id"));
            return article == null ? Apis.error("404", "No article " + r.param("id")) : article.toJSONString();
        });
    }
}
