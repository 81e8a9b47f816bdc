// Stand-in for the AMap 2D map SDK's CameraPosition (com.amap.api.maps2d.model): where the map's
// centre is and at what zoom.
package com.amap.api.maps2d.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
