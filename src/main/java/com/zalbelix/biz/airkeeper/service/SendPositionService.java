/*
 * Runs as a started Android service. onCreate builds a location client that takes a fix every
 * INTERVAL milliseconds, onStartCommand starts those fixes, and each successful fix is posted to
 * the server by sendPosition. onDestroy stops and releases the client. The result of each post is
 * only logged and a failed post is not retried; the next fix simply sends again.
 */
package com.zalbelix.biz.airkeeper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

import org.androidannotations.annotations.EService;

/**
 * Reports the phone's position to the server while the user is signed in, so that scenes with an
 * arrive/leave-place condition can follow the phone. HomeActivity starts it (SendPositionService_);
 * Home's destroy, logout and password change stop it.
 */
@EService
public class SendPositionService extends Service {

    private static final String TAG = "SendPositionService";

    /**
     * 连续定位的间隔，毫秒
     */
    static final long INTERVAL = 60 * 1000;

    /**
     * Created in onCreate and used by onStartCommand and onDestroy; Android calls onCreate before
     * either of them.
     */
    AMapLocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(INTERVAL);
        // Address lookup is turned off because only the coordinates are sent.
        option.setNeedAddress(false);
        // Gives a network request 20000 ms, that is 20 seconds.
        option.setHttpTimeOut(20000);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 is the only successful fix; anything else is skipped.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    sendPosition(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, so repeated starts call startLocation again on the same
        // client.
        mLocationClient.startLocation();
        // START_STICKY asks Android to recreate the service after the system kills it, so
        // reporting resumes without the app starting it again.
        return START_STICKY;
    }

    void sendPosition(double latitude, double longitude) {
        RetrofitManager.getApiService()
                .sendPosition(String.valueOf(latitude), String.valueOf(longitude))
                .compose(RxSchedulers.<HaierBaseResultBean>applySchedulers())
                .subscribe(bean -> Log.d(TAG, "send position " + bean.ok()),
                        throwable -> Log.e(TAG, "send position failed: " + throwable.getMessage()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
