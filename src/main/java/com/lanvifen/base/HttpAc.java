/*
 * Base activity that sends HTTP requests and routes each outcome to overridable hooks. The POST
 * helpers funnel into sendRequest, which builds an HttpRequest and sends it as GET or POST, while
 * sendRequestWithFiles attaches files and uploads. Success and failure both end in onHttpResponse,
 * with the caller's type carried through. A failure also calls onRequestFailure first. A
 * successful upload also calls onRequestSuccess first. A missing network only shows a toast. The
 * showLoading flag is read when a request is built, so it must be set before sending.
 */
package com.lanvifen.base;

import android.support.v4.app.FragmentActivity;

import com.meldatia.tool.ToastUtil;

import lib.net.manager.RequestManager;
import lib.net.util.HttpCallback;
import lib.net.util.HttpRequest;
import lib.net.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HttpAc extends FragmentActivity {

    /**
     * Static, so all HttpAc instances share one manager; it is created on the first sendRequest
     * and its type is overwritten by each call, so the latest call's type is the one it holds.
     */
    private static RequestManager requestManager;

    /**
     * Defaults to true; only a false value is passed to the request, so leaving it true keeps
     * HttpRequest's own loading behaviour.
     */
    protected boolean showLoading = true;

    /**
     * POST with type 0, so replies arrive at the hooks with what equal to 0.
     */
    protected void requestPost(final String url, final HashMap<String, String> params, final String tag) {
        sendRequest(url, params, tag, 0, false);
    }

    protected void requestPostWithType(final String url, final HashMap<String, String> params, final String tag, int type) {
        sendRequest(url, params, tag, type, false);
    }

    /**
     * The type is echoed back in every callback so subclasses can tell replies apart, e.g.
     * requestPostWithType(url, p, "login", 3) leads to onHttpResponse(content, t, 3).
     */
    protected void sendRequest(final String url, final HashMap<String, String> params, final String tag, final int type, boolean isget) {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        requestManager.setRequestType(type);

        HttpRequest httpRequest = new HttpRequest(url, tag, params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String content, String t, String msg, int code) {
                        // Plain requests skip onRequestSuccess; only the upload path calls it.
                        onHttpResponse(content, t, type);
                    }

                    @Override
                    public void onFailure(String content, String t, String msg, int code) {

                        // Failure runs onRequestFailure before onHttpResponse, so the latter sees
                        // every reply, failed or not.
                        onRequestFailure(content, t, type);
                        onHttpResponse(content, t, type);

                    }

                    @Override
                    public void onNoNetwork() {
                        // Without a network neither hook runs; the subclass is not told.
                        ToastUtil.show(getApplicationContext(), "请检查网络");
                    }


                });
        if (!showLoading){
            httpRequest.setShowLoading(showLoading);
        }

        httpRequest.setContext(this);
        httpRequest.execute(isget ? HttpRequest.RequestMethod.Get : HttpRequest.RequestMethod.Post);
    }

    /**
     * Does not touch requestManager; a null or empty file map uploads the params alone.
     */
    protected void sendRequestWithFiles(final String url, final HashMap<String, String> params, HashMap<String, File> fileHashMap, final String tag, final int type) {
        HttpRequest httpRequest = new HttpRequest(url, tag, params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String content, String t, String msg, int code) {
                        Logger.log("httpback", "网络请求返回=========" + content);
                        // Receives the server message and code, then onHttpResponse still runs
                        // with tag and type.
                        onRequestSuccess(content, msg, code);
                        onHttpResponse(content, t, type);

                    }

                    @Override
                    public void onFailure(String content, String t, String msg, int code) {
                        Logger.log("httpback", "网络请求返回=========" + content);
                        onRequestFailure(content, t, type);
                        onHttpResponse(content, t, type);

                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtil.show(getApplicationContext(), "请检查网络");
                    }

                });
        if (fileHashMap != null && fileHashMap.size() > 0) {
            for (Map.Entry<String, File> entry : fileHashMap.entrySet()) {
                httpRequest.addFile(entry.getKey(), entry.getValue());
            }
        }
        if (!showLoading){
            httpRequest.setShowLoading(showLoading);
        }

        httpRequest.setContext(this);
        httpRequest.upload();
    }

    protected void onRequestSuccess(String content, String tag, int requestCode) {

    }

    /**
     * The third argument receives the request type passed to the send methods.
     */
    protected void onRequestFailure(String err, String tag, int oldVersion) {
    }

    /**
     * Every reply (a failed call's body, null when there was none) with the request's tag and type.
     */
    protected void onHttpResponse(String result, String url, int what) {
    }

    /**
     * Affects only requests built after the call.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

}
