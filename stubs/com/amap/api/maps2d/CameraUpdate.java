// Stand-in for the AMap 2D map SDK's CameraUpdate (com.amap.api.maps2d): a camera move to apply.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply() {
        return new CameraPosition(target, zoom);
    }
}
