// Stand-in for the Baidu search SDK's PoiDetailSearchOption: the uid of a place to get the details of.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    // The stand-in's details answer is the same for every place.
    public PoiDetailSearchOption poiUid(String uid) {
        return this;
    }
}
