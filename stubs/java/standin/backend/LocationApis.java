package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Part of the backend stand-in (see BackendServer). The location reports: each report is stored, then listed newest first. */
final class LocationApis {
    private LocationApis() {
    }

    static void register(Map<String, Api> apis) {
        apis.put("location_report", r -> Apis.store(r, "location_report", new JSONObject(new HashMap<>(r.params))).toJSONString());
        apis.put("location_report_list", r -> Apis.page(Apis.posts(r, "location_report"), r).toJSONString());
    }
}
