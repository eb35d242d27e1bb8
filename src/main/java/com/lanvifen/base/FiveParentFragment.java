package com.lanvifen.base;

/**
 * Fragment counterpart of FiveParentAc: every reply HttpFragment gets is handed on to onResponse.
 */
public class FiveParentFragment extends HttpFragment {

    @Override
    protected void onRequestResult(String content, String tag, int requestCode) {
        onResponse(content, tag, requestCode);
    }

    protected void onResponse(String result, String url, int what) {
    }
}
