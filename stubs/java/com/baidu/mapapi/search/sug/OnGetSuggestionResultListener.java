// Stand-in for the Baidu search SDK's OnGetSuggestionResultListener: receives address suggestions.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
