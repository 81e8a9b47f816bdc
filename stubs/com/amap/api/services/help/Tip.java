// Stand-in for the AMap search SDK's Tip (com.amap.api.services.help): one suggested place for a
// typed keyword. Plain fields, so the app can pass it on as JSON.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String name;
    private String district;
    private String address;
    private LatLonPoint point;

    Tip(String name, String district, String address, LatLonPoint point) {
        this.name = name;
        this.district = district;
        this.address = address;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    /** Null when the place has no known position. */
    public LatLonPoint getPoint() {
        return point;
    }
}
