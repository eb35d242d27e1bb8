/*
 * Sends one request: start checks connectivity first, answering onNoNetwork at once on the calling
 * thread, then shows the dialog and runs the exchange on a new thread. GET appends the URL-encoded
 * params to the URL, POST writes them as a form body, and upload writes them as multipart parts
 * followed by each added file. The body is read from the input or error stream, a 2xx body is
 * parsed for the app's status and info fields, and the result is posted to the main looper, where
 * the dialog is dismissed before the callback runs. setContext must be called before execute or
 * upload, since start reads a system service from the context first.
 */
package lib.net.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import lib.common.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP call with form fields (GET query or POST body) or a multipart upload of the added
 * files. It runs on a worker thread and answers its callback on the main thread; while it runs
 * an Activity context shows a LoadingDialog unless setShowLoading(false) was called.
 */
public class HttpRequest {

    public enum RequestMethod {
        Get, Post
    }

    /**
     * Used for both connect and read, 15 seconds each; a timeout is an IOException and so ends as
     * code -1.
     */
    private static final int TIMEOUT = 15000;

    private final String url;
    private final String tag;
    private final HashMap<String, String> params;
    private final HttpCallback callback;
    /**
     * LinkedHashMap keeps files in the order added, which is the order of their parts; adding the
     * same field again replaces the file but keeps its place.
     */
    private final Map<String, File> files = new LinkedHashMap<>();
    /**
     * Bound to the main looper, so the callback runs on the main thread whichever thread called
     * start.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean showLoading = true;

    public HttpRequest(String url, String tag, HashMap<String, String> params, HttpCallback callback) {
        this.url = url;
        this.tag = tag;
        // a copy: callers refill one shared map for their next request while this one still runs
        this.params = params == null ? null : new HashMap<String, String>(params);
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void addFile(String field, File file) {
        files.put(field, file);
    }

    public void execute(RequestMethod method) {
        // Post sends a URL-encoded form; only upload sends multipart.
        start(method == RequestMethod.Get, false);
    }

    /**
     * POSTs the params and the added files as multipart/form-data.
     */
    public void upload() {
        start(false, true);
    }

    private void start(final boolean get, final boolean multipart) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.onNoNetwork();
            return;
        }
        // Only an Activity context gets a dialog; any other context runs the request without one.
        final LoadingDialog dialog = showLoading && context instanceof Activity ? new LoadingDialog(context) : null;
        if (dialog != null) {
            dialog.show();
        }
        // Each request gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = null;
                String msg;
                int code;
                boolean ok;
                HttpURLConnection connection = null;
                try {
                    // For GET the params go into the URL; for POST the URL is used as given.
                    connection = get ? open(withQuery()) : open(url);
                    if (!get) {
                        // On HttpURLConnection, doOutput turns the default GET into a POST and
                        // allows getOutputStream to be called.
                        connection.setDoOutput(true);
                        if (multipart) {
                            writeMultipart(connection);
                        } else {
                            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            OutputStream out = connection.getOutputStream();
                            out.write(encodeParams().getBytes("UTF-8"));
                            out.close();
                        }
                    }
                    // getResponseCode sends the request if it is not sent yet and throws
                    // IOException when no reply comes.
                    code = connection.getResponseCode();
                    ok = code >= 200 && code < 300;
                    msg = connection.getResponseMessage();
                    // Non-2xx replies carry their body on the error stream, which can be null when
                    // there is none; content then stays null.
                    InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        content = read(in);
                    }
                    connection.disconnect();
                    if (ok) {
                        // the app's replies are {"status", "info", "data"}; other bodies keep the HTTP status
                        try {
                            JSONObject reply = new JSONObject(content);
                            // Example: a body {"status":0,"info":"ok"} gives msg "ok" and code 0,
                            // still sent to onSuccess because ok was decided by the HTTP status; a
                            // missing info gives a null msg and a missing status keeps the HTTP
                            // code.
                            msg = reply.optString("info", null);
                            code = reply.optInt("status", code);
                        } catch (JSONException e) {
                            // A body that is not a JSON object still goes to onSuccess, with a
                            // null msg and the HTTP code.
                            msg = null;
                        }
                    }
                } catch (IOException e) {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // A failed connect, write or read reports the exception's text with code -1.
                    ok = false;
                    msg = e.toString();
                    code = -1;
                }
                // Final copies for the inner Runnable, which can only capture final or effectively
                // final locals.
                final String fContent = content;
                final String fMsg = msg;
                final int fCode = code;
                final boolean fOk = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            // Dismissed first, so the spinner is gone when the callback runs.
                            dialog.dismiss();
                        }
                        if (fOk) {
                            callback.onSuccess(fContent, tag, fMsg, fCode);
                        } else {
                            callback.onFailure(fContent, tag, fMsg, fCode);
                        }
                    }
                });
            }
        }).start();
    }

    private HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private String withQuery() throws IOException {
        String query = encodeParams();
        // No params, or an empty map, leave the URL untouched, with no trailing '?'.
        if (query.isEmpty()) {
            return url;
        }
        // Example: url a/b?x=1 with params {k=v} gives a/b?x=1&k=v; a/b gives a/b?k=v.
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and joined in HashMap order, which is unspecified;
     * a null value is sent empty, e.g. {name=a b, id=null} gives name=a+b&id= in some order.
     */
    private String encodeParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private void writeMultipart(HttpURLConnection connection) throws IOException {
        // The boundary is the fixed prefix plus the current time in milliseconds.
        String boundary = "----HttpRequest" + System.currentTimeMillis();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each text part is a boundary line, a Content-Disposition header naming the
                // field, a blank line, the value and CRLF.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + valueOf(entry.getValue()) + "\r\n").getBytes("UTF-8"));
            }
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            // File parts carry the file's own name and a generic binary type; the file is copied
            // in 8 KB chunks, so it is never held whole in memory.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + entry.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(entry.getValue());
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closing in finally releases the file even when the network write fails mid-copy.
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The boundary with two trailing hyphens ends the multipart body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Bytes are collected first and decoded once, so a UTF-8 character split across two reads
        // is not broken.
        return bytes.toString("UTF-8");
    }

    /** Callers put values that are not set yet (null); they are sent empty. */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
