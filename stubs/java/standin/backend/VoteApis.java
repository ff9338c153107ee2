package standin.backend;

import java.util.Map;

/** Part of the backend stand-in (see BackendServer). The vote module's APIs: the header slides and the paged vote rows. */
final class VoteApis {
    private VoteApis() {
    }

    static void register(Map<String, Api> apis) {
        apis.put("vote_list", r -> Apis.array(r, "vote_list").toJSONString());
        apis.put("vote_node", r -> Apis.page(Apis.array(r, "vote_node"), r).toJSONString());
    }
}
