// Stand-in for the AMap location SDK's AMapLocationClientOption (com.amap.api.location): how the
// client reads the device's position (once or every interval ms, with or without an address).
package com.amap.api.location;

public class AMapLocationClientOption {

    /** Which sources the position may come from; the stand-in reads every enabled provider. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean onceLocation;
    long interval = 2000;
    boolean needAddress = true;
    long httpTimeOut = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /** One position, the latest known, then the client stops by itself. */
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocation = onceLocationLatest;
        return this;
    }

    /** Milliseconds between two positions while the client runs continuously. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** Whether the position gets its address (through the platform's Geocoder). */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /** Kept for the caller; nothing in the stand-in goes over the network. */
    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }
}
