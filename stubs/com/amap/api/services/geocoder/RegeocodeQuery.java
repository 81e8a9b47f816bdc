// Stand-in for the AMap search SDK's RegeocodeQuery (com.amap.api.services.geocoder): the point to
// turn into an address. The platform's Geocoder takes only the point, so radius and coordinate type
// change nothing.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
