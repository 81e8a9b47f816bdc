/*
 * Declares the view and presenter contracts for device control screens. IView holds the callbacks
 * a presenter calls when a request completes, and IPresenter the requests a screen can issue.
 * IHealthView and IHealthPresenter, like IAmView and IAmPresenter, extend both sides with one
 * further request and its result callbacks.
 */
package com.zalbelix.biz.airkeeper.module.control;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.InnerMacScoreBean;
import com.zalbelix.biz.airkeeper.net.entity.ServiceEngineerBean;
import com.zalbelix.biz.airkeeper.net.newEntity.DeviceAdaptionStatus;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultStringBean;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

public class DeviceControlContract {

    interface IView extends IBaseView {

        /**
         * Reached on a successful score request; getScoreFail takes no arguments, so the view gets
         * no error detail.
         */
        void getScoreSucc(InnerMacScoreBean result);

        void getScoreFail();

        /**
         * Receives the unwrapped engineer data rather than the whole result bean.
         */
        void getRcEngineerInfoSucc(ServiceEngineerBean result);

        /**
         * Receives the name to show after a rename or device update succeeds.
         */
        void setDevNameSucc(String devName);

        void getAIModeSuccess(ResultStringBean wrapperString);

        void getAIModeFail(String msg);

        void getAdaptionSuccess(DeviceAdaptionStatus result);
    }

    interface IPresenter {

        /**
         * Answers through getScoreSucc or getScoreFail on the view.
         */
        void getScore(String deviceId);

        void getRcEngineerInfo();

        void operationRecord(DeviceInfo deviceModel);

        void sendDeviceCommandLog(String log);

        void setDevName(String deviceId, String alias);

        void updateDeviceInfo(RoomDevice device);

        void getDeviceAiMode(String deviceId);

        void getDeviceAdaption(String deviceId, String type);

    }


    interface IHealthView extends IView{
        void sendHealthSuccess() ;

        /**
         * Gets both the server error code and its message so the view can react to specific codes.
         */
        void sendHealthFail(String code, String message);
    }

    interface IHealthPresenter extends IPresenter{
        void disinfectWindCommand(String sterilizeId, String windSpeed);
    }

    interface IAmView extends IView{
        void updateShowSuccess();
        void updateFail(String msg);
    }

    interface IAmPresenter extends IPresenter{
        void updateShow(String deviceId, String mode);
    }
}
