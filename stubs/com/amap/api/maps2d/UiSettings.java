// Stand-in for the AMap 2D map SDK's UiSettings (com.amap.api.maps2d): the map's own controls. The
// stand-in draws none, so it only keeps what was set.
package com.amap.api.maps2d;

public class UiSettings {
    private int zoomPosition;
    private boolean myLocationButtonEnabled;

    public void setZoomPosition(int zoomPosition) {
        this.zoomPosition = zoomPosition;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
