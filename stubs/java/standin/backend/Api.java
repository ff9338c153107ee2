package standin.backend;

/** One API of the backend stand-in: the JSON text answering a request. */
public interface Api {
    String answer(Request request) throws Exception;
}
