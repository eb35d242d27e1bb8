// Stand-in for the Baidu location SDK's BDLocation: a fix (position, accuracy radius, address) and its result type.
package com.baidu.location;

public class BDLocation {
    private final int locType;
    private final double latitude, longitude;
    private final float radius;
    private final String province, city, district;

    /**
     * Package-private with final fields, so only this package builds fixes; the real BDLocation
     * offers a public constructor and setters.
     */
    BDLocation(int locType, double latitude, double longitude, float radius, String province, String city,
               String district) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
