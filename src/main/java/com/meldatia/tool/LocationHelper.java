/*
 * Makes a single Baidu location request in high-accuracy mode with bd09ll coordinates. Results are
 * filtered by location type, and only successful ones reach the callback as a LatLng. Set the
 * listener before start; start and stop register and unregister the Baidu listener.
 */
package com.meldatia.tool;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度定位：定位一次，成功时把百度经纬度交给回调
 */
public class LocationHelper {
    private final LocationClient locationClient;
    /**
     * Used in onReceiveLocation without a null check, so it has to be set before start.
     */
    private OnLocationCallback listener;

    /**
     * Any other type, or a null location, is dropped silently with no callback.
     */
    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 61 GPS, 161 network and 66 offline are the types that carry a position.
            if (location != null && (location.getLocType() == 61
                    || location.getLocType() == 161 || location.getLocType() == 66)) {
                // Latitude and longitude are passed as the client returned them, in bd09ll.
                listener.onLocationReceived(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    };

    public LocationHelper(Context context) {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 百度经纬度
        // No reverse-geocoded address is requested, only coordinates.
        option.setIsNeedAddress(false);
        option.setScanSpan(0); // 只定位一次
        locationClient.setLocOption(option);
    }

    public void setListener(OnLocationCallback listener) {
        this.listener = listener;
    }

    public void start() {
        // Unregistering first means a start after stop re-adds the listener, and repeated starts
        // don't register it twice.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    public void stop() {
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }

    public interface OnLocationCallback {
        void onLocationReceived(LatLng location);
    }
}
