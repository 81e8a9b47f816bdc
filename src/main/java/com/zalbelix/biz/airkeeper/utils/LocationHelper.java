/*
 * Wraps one AMap location client behind a lazily built shared instance and turns each one-shot
 * position fix into a LocationInfo. The Activity and Fragment entry points check coarse and fine
 * location permission through RxPermissions and ask for it when needed. They then fall through to
 * the core getLocation, which configures and starts the client. Its callback converts the fix,
 * gives it to the per-call listener and to the listener stored by setLocationListener, then stops
 * the client. getDistance builds on the core call to measure from the fix to a given point.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.Manifest;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.zalbelix.biz.airkeeper.MyApplication;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class LocationHelper {
    /**
     * Built lazily by getInstance; setLocationListener returns this field, so the chained form
     * expects the instance to come from getInstance.
     */
    private static LocationHelper mLocationHelper;
    /**
     * One client, built with the application context, serves every request; each call replaces its
     * option before starting it.
     */
    private AMapLocationClient mLocationClient = new AMapLocationClient(MyApplication.getAppContext());
    /**
     * Stored listener that gets every fix, and on the Activity path every denial, as well as the
     * per-call listener; it is cleared after one delivery when isDeleteCallBack is true.
     */
    private LocationListener mLocationListener;
    /**
     * Both entries must already be granted for a fix to start without a permission prompt.
     */
    public static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] wifiPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE
    };

    /**
     * The unlocked test skips the lock once the instance exists; the second test under the lock
     * stops two threads from each building one.
     */
    public static LocationHelper getInstance() {
        if (mLocationHelper == null) {
            synchronized (LocationHelper.class) {
                if (mLocationHelper == null) {
                    mLocationHelper = new LocationHelper();
                }
            }
        }
        return mLocationHelper;
    }

    public void getLocation(final LocationListener listener) {
        getLocation(listener, false);
    }

    /**
     * Returns the shared instance so calls chain, e.g.
     * getInstance().setLocationListener(l).getLocation(activity, true).
     */
    public LocationHelper setLocationListener(LocationListener mLocationListener) {
        this.mLocationListener = mLocationListener;
        return mLocationHelper;
    }

    /**
     * Each call starts one fix: the callback stops the client after the first result, whether it
     * succeeded or not, and a failed fix still reaches the listeners with isLocation false.
     */
    public void getLocation(final LocationListener listener, boolean isDeleteCallBack) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocationLatest(true);
        // Address lookup fills the city, district, province and address fields that convert
        // copies.
        option.setNeedAddress(true);
        // Network timeout in milliseconds, so 20000 is 20 seconds.
        option.setHttpTimeOut(20000);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (listener != null) {
                    LocationInfo locationInfo = convert(aMapLocation);
                    listener.location(locationInfo);
                }
                // The stored listener is read when the fix arrives, not when the request began, so
                // one set in between still gets this fix.
                if (mLocationListener != null) {
                    LocationInfo locationInfo = convert(aMapLocation);
                    mLocationListener.location(locationInfo);
                    if (isDeleteCallBack) {
                        mLocationListener = null;
                    }
                }
                mLocationClient.stopLocation();
            }
        });

    }

    /**
     * isLocation is true only for error code 0; the other fields are copied as the SDK left them
     * either way. It runs once per listener, so one fix can be logged twice.
     */
    private LocationInfo convert(AMapLocation mapLocation) {
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setLatitude(mapLocation.getLatitude());
        locationInfo.setLongitude(mapLocation.getLongitude());
        locationInfo.setCityName(mapLocation.getCity());
        locationInfo.setCityCode(mapLocation.getCityCode());
        locationInfo.setDistrictName(mapLocation.getDistrict());
        locationInfo.setAdCode(mapLocation.getAdCode());
        locationInfo.setAddress(mapLocation.getAddress());
        locationInfo.setProvinceName(mapLocation.getProvince());
        locationInfo.setLocation(mapLocation.getErrorCode() == 0 ? true : false);
        Log.e("===AMapLocation==", "locationInfo:" + locationInfo.toString());
        return locationInfo;
    }

    public void getLocation(final BaseSupportFragment fragment, final LocationListener listener) {
        getLocation(fragment, listener, false);
    }

    /**
     * RxPermissions emits one boolean, true only if every requested permission was granted; on
     * false only the passed listener is told and the stored listener hears nothing.
     */
    public void getLocation(final BaseSupportFragment fragment, final LocationListener listener, boolean isDeleteCallBack) {
        RxPermissions rxPermissions = new RxPermissions(fragment);
        if (rxPermissions.isGranted(locationPermissions[0]) && rxPermissions.isGranted(locationPermissions[1])) { // 已经申请过权限，做想做的事
            getLocation(listener, isDeleteCallBack);
        } else {
            rxPermissions.request(locationPermissions).subscribe(
                    b -> {
                        if (b) {
                            getLocation(listener, isDeleteCallBack);
                        } else {
                            listener.permissionDenied();
                        }
                    }
            );
        }
    }

    /**
     * Moves to the UI thread before the permission check; runOnUiThread runs at once when already
     * on it.
     */
    public void getLocation(final BaseActivity activity, final LocationListener listener) {
        activity.runOnUiThread(() -> getLocation(activity, listener, false));
    }

    /**
     * Passes no per-call listener, so results reach only the listener set by setLocationListener.
     */
    public void getLocation(final BaseActivity activity, boolean isDeleteCallBack) {
        getLocation(activity, null, isDeleteCallBack);
    }

    public void getLocation(final BaseActivity activity, final LocationListener listener, boolean isDeleteCallBack) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        if (rxPermissions.isGranted(locationPermissions[0]) && rxPermissions.isGranted(locationPermissions[1])) { // 已经申请过权限，做想做的事
            // Both branches pass isDeleteCallBack on, so a stored listener is cleared after a fix
            // or a denial when it is true.
            getLocation(listener, isDeleteCallBack);
        } else {
            rxPermissions.request(locationPermissions).subscribe(
                    b -> {
                        if (b) {
                            getLocation(listener, isDeleteCallBack);
                        } else {
                            // Guarded because the overload above passes a null listener.
                            if (listener !=null) {
                                listener.permissionDenied();
                            }
                            if (mLocationListener !=null){
                                mLocationListener.permissionDenied();
                                if (isDeleteCallBack){
                                    mLocationListener=null;
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Gets either a LocationInfo, which may carry isLocation false, or a denial from the
     * permission request.
     */
    public interface LocationListener {
        void location(LocationInfo locationInfo);

        void permissionDenied();
    }

    public interface DistanceListener {
        void distance(float distance);

        void permissionDenied();
    }


    /**
     * Gives the distance in meters from the current fix to endLatLng. A failed fix has no position,
     * so it goes to permissionDenied, the listener's one failure call, instead of a distance. A
     * stored listener also receives the fix.
     */
    public void getDistance(LatLng endLatLng, final DistanceListener mDistanceListener) {
        // No permission check happens on this path: it goes straight to the client with
        // isDeleteCallBack false, so a stored listener stays set.
        getLocation(new LocationListener() {
            @Override
            public void location(LocationInfo locationInfo) {
                if (!locationInfo.isLocation()) {
                    mDistanceListener.permissionDenied();
                    return;
                }
                float distance = AMapUtils.calculateLineDistance(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude())
                        , endLatLng );
                mDistanceListener.distance(distance);
            }

            @Override
            public void permissionDenied() {
                mDistanceListener.permissionDenied();
            }
        });
    }
}
