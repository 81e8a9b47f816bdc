/*
 * Declares the two interfaces that link the home screen view and its presenter. Presenter methods
 * start requests for devices, weather, temperature and anti-freeze tips. Results come back through
 * the view's success, error and tip callbacks. Some requests have no matching view callback.
 */
package com.zalbelix.biz.airkeeper.module.home;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.DataResultHomeBean;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.net.newEntity.WeatherResultBean;

public class AirHomeContract {

    /**
     * Success callbacks receive parsed response beans. Error callbacks receive only the error
     * message text.
     */
    interface View extends IBaseView {

        void getHomeDevicesSucc(HomeDeviceListBean info);

        void getHomeDevicesError(String info);

        void getWeatherByCodeSucc(WeatherResultBean info);

        void getWeatherByCodeError(String info);

        void getWeatherByIdSucc(WeatherResultBean info);

        void getWeatherByIdError(String info);

        /**
         * There is no dedicated error callback for temperature. The presenter reports that failure
         * through the base view's showWarnMsg.
         */
        void getTempValueSucc(DataResultHomeBean.DataBean info);

        void showAntiFreezeTipToday(boolean status);

        void showAntiFreezeTipTomorrow(boolean status);
    }

    /**
     * The parameter names deiceID here do not have to match the implementing class's parameter
     * names.
     */
    interface IHomePresenter {
        //获取device
        void getDevice();

        void getWeatherByID(String deiceID);

        void getWeatherByCode(String deviceCode);

        void subscribeDev(String deiceID, String region);

        void getTempValue();

        ////////////////////防冻////////////////////
        //今日防冻
        void getAntiFreezeTipToday();

        //明日防冻
        void getAntiFreezeTipTomorrow();

        //今天已知晓
        void updateAntiFreezeTipTodayUserAlreadyKnow();

        //明日不再提醒,明日停用
        void updateAntiFreezeTipTomorrowNoMessageDeadline();

        //明日已知晓
        void updateAntiFreezeTipTomorrowUserAlreadyKnow();
    }

}
