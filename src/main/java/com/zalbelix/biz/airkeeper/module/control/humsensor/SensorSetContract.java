/*
 * Pairs the view and presenter sides of changing a device's report interval; the view is told of
 * success apart from IBaseView's own messages.
 */
package com.zalbelix.biz.airkeeper.module.control.humsensor;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.pojo.CommandPackEntity;

public class SensorSetContract {

    interface IView extends IBaseView {

        void updateReportHzSuccess();
    }


    interface IPresenter {

        void updateReportHz(CommandPackEntity commandPackEntity);
    }
}
