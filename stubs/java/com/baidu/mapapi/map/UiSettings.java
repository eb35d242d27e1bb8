// Stand-in for the Baidu map SDK's UiSettings: the map's gesture switches; the stand-in has no zoom gesture.
package com.baidu.mapapi.map;

public class UiSettings {
    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
