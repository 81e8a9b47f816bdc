// Stand-in for the AMap 2D map SDK's MyLocationStyle (com.amap.api.maps2d.model): how often the
// map's own location is read while my-location is on (the blue dot itself is not drawn).
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    private long interval = 2000;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
