// Stand-in for the Baidu search SDK's GeoCoder: geocodes against the city table in CityTable (an address names a city there; a point gets the nearest city's address) and answers on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    // The places listed near a point: the nearest cities.
    private static final int NEARBY_COUNT = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The first city the address names, or else the first the city names. */
    public void geocode(GeoCodeOption option) {
        List<CityTable> found = CityTable.find(option.address);
        if (found.isEmpty()) {
            found = CityTable.find(option.city);
        }
        final GeoCodeResult result;
        if (found.isEmpty()) {
            result = new GeoCodeResult(null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result = new GeoCodeResult(found.get(0).centre);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
    }

    /** The address of the nearest city, with the nearest cities as the places around. */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        List<CityTable> near = CityTable.nearest(option.location, NEARBY_COUNT);
        CityTable city = near.get(0);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = city.province;
        detail.city = city.city;
        detail.district = city.district;
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (CityTable c : near) {
            pois.add(c.toPoiInfo());
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, city.address(), detail, pois);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    /** Results not yet delivered are dropped. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
