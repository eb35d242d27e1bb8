// Stand-in for the Baidu search SDK's SuggestionSearchOption: the text typed so far.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword = "";

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    // The city table is searched whole, so the city narrows nothing.
    public SuggestionSearchOption city(String city) {
        return this;
    }
}
