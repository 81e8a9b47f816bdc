/*
 * Sends a command pack to the device API and turns the outcome into view calls: a loading state
 * first, then updateReportHzSuccess or a warning with the server's message.
 */
package com.zalbelix.biz.airkeeper.module.control.humsensor;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.CommandPackEntity;

public class SensorSetPresenter implements SensorSetContract.IPresenter {

    SensorSetContract.IView mView;

    public SensorSetPresenter(SensorSetContract.IView view) {
        mView = view;
    }

    @Override
    public void updateReportHz(CommandPackEntity commandPackEntity) {
        mView.showLoading();
        // The view is passed both to applySchedulers and to ObserverHandler, and the response body
        // is never read, so reaching onSuccess alone counts as success.
        RetrofitManager.getApiService().sendDevComd(commandPackEntity).compose(RxSchedulers.applySchedulers(mView)).subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
            @Override
            public void onSuccess(HaierBaseResultBean data) {
                mView.updateReportHzSuccess();
            }

            @Override
            public void onFail(String code, String message) {
                mView.showWarnMsg(message);
            }
        });
    }
}
