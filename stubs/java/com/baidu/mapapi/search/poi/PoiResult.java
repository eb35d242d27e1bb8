// Stand-in for the Baidu search SDK's PoiResult: the places a keyword search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        this.pois = pois;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    // The stand-in never answers AMBIGUOUS_KEYWORD, so it suggests no cities.
    public List<CityInfo> getSuggestCityList() {
        return new ArrayList<CityInfo>();
    }
}
