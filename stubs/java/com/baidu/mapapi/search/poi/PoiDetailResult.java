// Stand-in for the Baidu search SDK's PoiDetailResult: the answer to a details search; the app reads nothing of it.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
