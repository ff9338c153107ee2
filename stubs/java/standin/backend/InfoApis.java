package standin.backend;

import java.util.Map;

/** The information module's APIs: the head modules, paged. */
final class InfoApis {
    private InfoApis() {
    }

    static void register(Map<String, Api> apis) {
        apis.put("app_head", r -> Apis.page(Apis.array(r, "app_head"), r).toJSONString());
    }
}
