package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request to the backend stand-in: query and form parameters in one map, uploaded file parts. */
public class Request {
    public final String method;
    /** The request path, e.g. "/vote_list". */
    public final String path;
    /** The API name the path matched, e.g. "vote_list". */
    public final String api;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<FilePart> files = new ArrayList<>();
    final BackendServer server;

    Request(BackendServer server, String method, String path, String api) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.api = api;
    }

    /** The parameter's value, or "" if absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static class FilePart {
        public final String name;
        public final String filename;
        public final long size;
        public final byte[] content;

        FilePart(String name, String filename, byte[] content) {
            this.name = name;
            this.filename = filename;
            this.size = content.length;
            this.content = content;
        }
    }
}
