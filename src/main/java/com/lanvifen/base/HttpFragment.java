/*
 * Fragment counterpart of the activity request base: POST helpers funnel into sendRequest, and
 * sendRequestWithFiles attaches files and uploads. Success and failure both arrive at the single
 * hook onRequestResult with the reply content, tag and caller's type, while a missing network only
 * shows a toast. The host activity from getActivity() is the request context, so requests belong
 * while the fragment is attached. Unlike the activity version there is no loading flag to turn
 * off.
 */
package com.lanvifen.base;

import android.support.v4.app.Fragment;

import com.meldatia.tool.ToastUtil;

import lib.net.manager.RequestManager;
import lib.net.util.HttpCallback;
import lib.net.util.HttpRequest;
import lib.net.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HttpFragment extends Fragment {

    /**
     * Static and separate from HttpAc's manager; shared by all fragments, created on first
     * sendRequest, and its type is overwritten by each call.
     */
    private static RequestManager requestManager;

    /**
     * Delegates with type 0, so onRequestResult gets requestCode 0.
     */
    protected void requestPost(final String url, final HashMap<String, String> params, final String tag) {
        requestPostWithType(url, params, tag, 0);
    }

    protected void requestPostWithType(final String url, final HashMap<String, String> params, final String tag, int type) {
        sendRequest(url, params, tag, type, false);
    }

    protected void sendRequest(final String url, final HashMap<String, String> params, final String tag, final int type, boolean isget) {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        requestManager.setRequestType(type);

        HttpRequest httpRequest = new HttpRequest(url, tag, params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String content, String t, String msg, int code) {
                        Logger.log("httpback", "网络请求返回222=========" + content);
                        // Success and failure pass identical arguments, so this hook alone cannot
                        // tell them apart; the content must be inspected.
                        onRequestResult(content, t, type);
                    }

                    @Override
                    public void onFailure(String content, String t, String msg, int code) {
                        Logger.log("httpback", "网络请求返回222=========" + content);
                        onRequestResult(content, t, type);

                    }

                    @Override
                    public void onNoNetwork() {
                        // No network means onRequestResult is never called for this request.
                        ToastUtil.show(getActivity(), "请检查网络");
                    }


                });
        httpRequest.setContext(getActivity());
        httpRequest.execute(isget ? HttpRequest.RequestMethod.Get : HttpRequest.RequestMethod.Post);
    }

    /**
     * Leaves requestManager untouched; a null or empty file map uploads only the params.
     */
    protected void sendRequestWithFiles(final String url, final HashMap<String, String> params, HashMap<String, File> fileHashMap, final String tag, final int type) {
        HttpRequest httpRequest = new HttpRequest(url, tag, params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String content, String t, String msg, int code) {
                        Logger.log("httpback", "网络请求返回=========" + content);
                        onRequestResult(content, t, type);

                    }

                    @Override
                    public void onFailure(String content, String t, String msg, int code) {
                        Logger.log("httpback", "网络请求返回=========" + content);
                        onRequestResult(content, t, type);

                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtil.show(getActivity(), "请检查网络");
                    }

                });
        if (fileHashMap != null && fileHashMap.size() > 0) {
            for (Map.Entry<String, File> entry : fileHashMap.entrySet()) {
                httpRequest.addFile(entry.getKey(), entry.getValue());
            }
        }
        httpRequest.setContext(getActivity());
        httpRequest.upload();
    }

    /**
     * Called for both success and failure with content, the request tag and the caller's type.
     */
    protected void onRequestResult(String content, String tag, int requestCode) {

    }


}
