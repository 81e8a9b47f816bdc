/*
 * Implements the home presenter by sending each request through the shared API service. Each
 * request is composed with RxSchedulers.applySchedulers(mView) and subscribed with an
 * ObserverHandler bound to the same view. Device and weather results go to dedicated success and
 * error callbacks. Temperature and anti-freeze failures go to the base view's showWarnMsg. The
 * three anti-freeze update calls report only failures. subscribeDev notifies the view in neither
 * case.
 */
package com.zalbelix.biz.airkeeper.module.home;

import com.blankj.utilcode.util.LogUtils;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.DataResultHomeBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.FreezeTipResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.net.newEntity.WeatherResultBean;

import java.util.concurrent.TimeUnit;

public class AirHomePresenter implements AirHomeContract.IHomePresenter {
    /**
     * Target of every callback and the argument to both the scheduler transformer and each
     * ObserverHandler.
     */
    private AirHomeContract.View mView;

    public AirHomePresenter(AirHomeContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getDevice() {
        // The only request here with an explicit timeout, set to 150 seconds. The others keep
        // whatever the service or client applies.
        RetrofitManager.getApiService().getHomeDeviceList()
                .timeout(150, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers(mView))

                .subscribe(new ObserverHandler<HomeDeviceListBean>(mView) {

                    @Override
                    public void onSuccess(HomeDeviceListBean info) {
                        // Forwards the whole device list bean without checking its contents.
                        mView.getHomeDevicesSucc(info);
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        mView.getHomeDevicesError(errorMessage);
                    }

                });

    }

    @Override
    public void getWeatherByCode(String deviceCode) {
        // Identical to getWeatherByID except for the endpoint and the pair of view callbacks it
        // reports to.
        RetrofitManager.getApiService().getWeatherByCode(deviceCode)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<WeatherResultBean>(mView) {
                    @Override
                    public void onSuccess(WeatherResultBean info) {
                        LogUtils.i("getWeatherSuccess");
                        mView.getWeatherByCodeSucc(info);
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        LogUtils.i("getWeatherOnFail");
                        mView.getWeatherByCodeError(errorMessage);
                    }
                });


    }

    @Override
    public void getWeatherByID(String deviceID) {
        // Looks weather up by device id. The result goes to getWeatherByIdSucc or
        // getWeatherByIdError, never to the by-code callbacks.
        RetrofitManager.getApiService().getWeatherById(deviceID)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<WeatherResultBean>(mView) {

                    @Override
                    public void onSuccess(WeatherResultBean info) {
                        LogUtils.i("getWeatherSuccess");

                        mView.getWeatherByIdSucc(info);
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        LogUtils.i("getWeatherOnFail");
                        mView.getWeatherByIdError(errorMessage);

                    }
                });


    }

    @Override
    public void subscribeDev(String deviceID, String region) {
        // The view receives no callback here on success or on failure.
        RetrofitManager.getApiService().subscribeDev(deviceID, region)

                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {

                    @Override
                    public void onSuccess(HaierBaseResultBean info) {

                        info.getRetCode();
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {

                    }
                });
    }

    @Override
    public void getTempValue() {
        RetrofitManager.getApiService().getTempValue()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<DataResultHomeBean>(mView) {

                    @Override
                    public void onSuccess(DataResultHomeBean info) {
                        // Passes only the inner data object to the view, not the wrapper.
                        mView.getTempValueSucc(info.getData());
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        // The contract has no temperature error callback, so the message is shown
                        // as a generic warning.
                        mView.showWarnMsg(errorMessage);
                    }
                });
    }

    @Override
    public void getAntiFreezeTipToday() {
        RetrofitManager.getApiService().getAntiFreezeTipToday()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<FreezeTipResultBean>(mView) {
                    @Override
                    public void onSuccess(FreezeTipResultBean data) {
                        // The boolean from isData tells the view whether to show today's
                        // anti-freeze tip.
                        mView.showAntiFreezeTipToday(data.isData());
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        mView.showWarnMsg(errorMessage);
                    }
                });
    }

    @Override
    public void getAntiFreezeTipTomorrow() {
        RetrofitManager.getApiService().getAntiFreezeTipTomorrow()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<FreezeTipResultBean>(mView) {
                    @Override
                    public void onSuccess(FreezeTipResultBean data) {
                        // Same pattern as today's tip, driving the tomorrow tip instead.
                        mView.showAntiFreezeTipTomorrow(data.isData());
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        mView.showWarnMsg(errorMessage);
                    }
                });
    }

    @Override
    public void updateAntiFreezeTipTodayUserAlreadyKnow() {
        // Marks today's tip as acknowledged. Success needs no UI change, so only a failure message
        // reaches the view.
        RetrofitManager.getApiService().updateAntiFreezeTipTodayUserAlreadyKnow()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean data) {

                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        mView.showWarnMsg(errorMessage);
                    }
                });
    }

    @Override
    public void updateAntiFreezeTipTomorrowNoMessageDeadline() {
        // Success is silent; a failure message is shown as a warning.
        RetrofitManager.getApiService().updateAntiFreezeTipTomorrowNoMessageDeadline()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean data) {

                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        mView.showWarnMsg(errorMessage);
                    }
                });
    }

    @Override
    public void updateAntiFreezeTipTomorrowUserAlreadyKnow() {
        // Acknowledges tomorrow's tip. As with the other updates, only failures reach the view.
        RetrofitManager.getApiService().updateAntiFreezeTipTomorrowUserAlreadyKnow()
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean data) {

                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        mView.showWarnMsg(errorMessage);
                    }
                });
    }
}
