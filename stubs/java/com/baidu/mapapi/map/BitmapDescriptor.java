// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon; the stand-in draws no icons, so it holds nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }

    public void recycle() {
    }
}
