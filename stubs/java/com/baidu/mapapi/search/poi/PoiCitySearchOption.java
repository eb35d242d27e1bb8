// Stand-in for the Baidu search SDK's PoiCitySearchOption: a keyword to search for places with.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String keyword = "";

    // The city table is searched whole, so the city narrows nothing.
    public PoiCitySearchOption city(String city) {
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
