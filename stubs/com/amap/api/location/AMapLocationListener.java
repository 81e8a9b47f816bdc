// Stand-in for the AMap location SDK's AMapLocationListener (com.amap.api.location), which the host
// cannot run: receives each position AMapLocationClient reads from the device.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
