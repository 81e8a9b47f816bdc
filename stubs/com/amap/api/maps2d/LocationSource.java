// Stand-in for the AMap 2D map SDK's LocationSource (com.amap.api.maps2d): a position source a map
// may be given. This app implements it but never hands it to the map, which locates by itself.
package com.amap.api.maps2d;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    /** The map's side of a LocationSource; nothing in this app calls it. */
    interface OnLocationChangedListener {
    }
}
