// Stand-in for the Baidu map SDK's InfoWindow: a view the map shows over a point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;

    // The stand-in lays the view over the map without placing it at the point.
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }
}
