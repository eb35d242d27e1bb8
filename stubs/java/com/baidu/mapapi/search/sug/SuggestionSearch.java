// Stand-in for the Baidu search SDK's SuggestionSearch: suggests the cities of CityTable a text names and answers on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
        for (CityTable c : CityTable.find(option.keyword)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = c.city;
            info.city = c.city;
            info.district = c.district;
            info.pt = c.centre;
            suggestions.add(info);
        }
        final SuggestionResult result;
        if (suggestions.isEmpty()) {
            result = new SuggestionResult(null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result = new SuggestionResult(suggestions);
        }
        // The answer is computed at once but handed over on a later main-looper turn, as the SDK
        // delivers its answers after the call returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetSuggestionResult(result);
            }
        });
    }

    /** Results not yet delivered are dropped. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
