package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer). The live room's APIs: a live room by id, and the reports it sends (share tasks, interaction
 * submits, Kafka reports), stored and listed by "live_reports?key=&lt;api&gt;".
 */
final class LiveApis {
    private LiveApis() {
    }

    static void register(Map<String, Api> apis) {
        apis.put("live_detail", r -> {
            JSONObject live = Apis.find(Apis.array(r, "live_detail"), r.param("id"));
            if (live == null) throw new IllegalArgumentException("No live " + r.param("id"));
            return live.toJSONString();
        });
        for (String key : new String[]{"live_share_task", "live_qt_submit", "kafka_report"}) {
            apis.put(key, r -> Apis.store(r, key, new JSONObject(new HashMap<>(r.params))).toJSONString());
        }
        apis.put("live_reports", r -> Apis.posts(r, r.param("key")).toJSONString());
    }
}
