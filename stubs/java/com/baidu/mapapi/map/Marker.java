// Stand-in for the Baidu map SDK's Marker: a point on the map with its stacking order and extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private final int zIndex;
    private final Bundle extraInfo;

    Marker(BaiduMap map, LatLng position, int zIndex, Bundle extraInfo) {
        super(map);
        this.position = position;
        this.zIndex = zIndex;
        this.extraInfo = extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public int getZIndex() {
        return zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
