package lib.net.util;

/**
 * Answer of an HttpRequest, called on the main thread. On success msg and code are the reply's
 * "info" and "status" (the HTTP status when it has none); on failure the HTTP message and status,
 * or the error and -1 with null content when no reply came.
 */
public interface HttpCallback {

    void onSuccess(String content, String tag, String msg, int code);

    void onFailure(String content, String tag, String msg, int code);

    void onNoNetwork();
}
