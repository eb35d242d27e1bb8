// Stand-in for the Baidu location SDK's LocationClient: a device at the point named by the system property "location" ("lat,lng"), with the address of the nearest city of CityTable; without the property every fix fails.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    // Result types: a network fix, and a failed one.
    private static final int TYPE_NETWORK_LOCATION = 161;
    private static final int TYPE_FAILED = 62;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /** Reports one fix to the listeners on the main looper. */
    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = locate();
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** A fix not yet reported is dropped. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private static BDLocation locate() {
        String property = System.getProperty("location");
        if (property == null) {
            return new BDLocation(TYPE_FAILED, 0, 0, 0, null, null, null);
        }
        String[] parts = property.split(",");
        LatLng point = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        CityTable city = CityTable.nearest(point, 1).get(0);
        return new BDLocation(TYPE_NETWORK_LOCATION, point.latitude, point.longitude, 0,
                city.province, city.city, city.district);
    }
}
