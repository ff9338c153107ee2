package standin.backend;

import java.util.Map;

/** Part of the backend stand-in (see BackendServer). The information and list container modules' APIs: the head modules and the column tabs, paged. */
final class InfoApis {
    private InfoApis() {
    }

    static void register(Map<String, Api> apis) {
        apis.put("app_head", r -> Apis.page(Apis.array(r, "app_head"), r).toJSONString());
        apis.put("column_list", r -> Apis.page(Apis.array(r, "column_list"), r).toJSONString());
    }
}
