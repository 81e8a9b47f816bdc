// Stand-in for the AMap 2D map SDK's AMap (com.amap.api.maps2d), the map a MapView renders: moves
// the camera (each move reaches the camera-change listener on the main looper) and, with
// my-location on, reads the device's position through AMapLocationClient and centres the camera on
// the first one found, unless the camera was placed before that. Nothing is drawn.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;

public class AMap {

    private static final float MY_LOCATION_ZOOM = 17f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private OnCameraChangeListener cameraChangeListener;
    private AMapLocationClient myLocationClient;
    private boolean paused;
    /** The camera has been placed (by the app or on the first position): my-location stops moving it. */
    private boolean placed;

    AMap(Context context) {
        this.context = context;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    /**
     * On: the map reads the device's position every style interval until it has one to centre on
     * (or the app has placed the camera).
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (!enabled) {
            stopMyLocation();
            return;
        }
        if (myLocationClient != null || placed) {
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(myLocationStyle.getInterval());
        option.setNeedAddress(false);
        myLocationClient = new AMapLocationClient(context);
        myLocationClient.setLocationOption(option);
        myLocationClient.setLocationListener(location -> {
            if (location.getErrorCode() != 0) {
                return;
            }
            moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),
                    MY_LOCATION_ZOOM));
        });
        if (!paused) {
            myLocationClient.startLocation();
        }
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /** Nothing is drawn, so the move ends at once: the listener hears it on the main looper. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        final CameraPosition position = update.apply();
        placed = true;
        stopMyLocation();
        handler.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(position);
                cameraChangeListener.onCameraChangeFinish(position);
            }
            if (callback != null) {
                callback.onFinish();
            }
        });
    }

    void onResume() {
        paused = false;
        if (myLocationClient != null) {
            myLocationClient.startLocation();
        }
    }

    void onPause() {
        paused = true;
        if (myLocationClient != null) {
            myLocationClient.stopLocation();
        }
    }

    void onDestroy() {
        stopMyLocation();
        handler.removeCallbacksAndMessages(null);
    }

    private void stopMyLocation() {
        if (myLocationClient != null) {
            myLocationClient.onDestroy();
            myLocationClient = null;
        }
    }
}
