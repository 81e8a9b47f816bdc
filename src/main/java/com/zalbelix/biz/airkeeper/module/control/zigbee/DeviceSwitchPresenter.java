/*
 * Presenter that sends rename and operation-record requests to the API service and reports results
 * back to the view. Requests are composed with the view's schedulers and handled by
 * ObserverHandler callbacks.
 */
package com.zalbelix.biz.airkeeper.module.control.zigbee;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchOpRecord;

import java.util.ArrayList;
import java.util.List;

public class DeviceSwitchPresenter implements DeviceSwitchContract.IPresenter{

    DeviceSwitchContract.IView mView;


    public DeviceSwitchPresenter(DeviceSwitchContract.IView mView) {

        this.mView = mView;
    }

    @Override
    public void setDevName(String devId, String devSubId, final String name) {

        // The loading indicator is shown before the request is sent.
        mView.showLoading();
        RetrofitManager.getApiService().setSubDevName(devId,devSubId, name)
                .compose(RxSchedulers.<HaierBaseResultBean>applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {

                    @Override
                    public void onSuccess(HaierBaseResultBean resultBean) {
                        // The name the caller asked for is passed back, not a value read from the
                        // response.
                        mView.setDevNameSuccess(name);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // On failure only the message is shown to the user; the code is not used.
                        mView.showWarnMsg(msg);
                    }
                });

    }

    @Override
    public void operationRecord(List<ZgbSwitchBean> dataList, String devId) {
        // A single record is built for the device, with one entry per switch in list order; an
        // empty list still sends a record with an empty list.
        ZgbSwitchOpRecord zgbSwitchOpRecord = new ZgbSwitchOpRecord();
        zgbSwitchOpRecord.setDevId(devId);

        List<ZgbSwitchOpRecord.OpearationListBean> opearationListBeanList
                = new ArrayList<ZgbSwitchOpRecord.OpearationListBean>();

        for(ZgbSwitchBean zgbSwitchBean : dataList){
            // Each entry pairs the child sign with the label "开" if the child is on, otherwise
            // "关".
            opearationListBeanList.add(new ZgbSwitchOpRecord.OpearationListBean(zgbSwitchBean.getChildSign(), zgbSwitchBean.isChildStatus()?"开":"关"));
        }

        zgbSwitchOpRecord.setOpearationList(opearationListBeanList);


        RetrofitManager.getApiService().switchOperationRecord(zgbSwitchOpRecord)
                .compose(RxSchedulers.<HaierBaseResultBean>applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {

                    // The outcome is ignored both ways, so a failed report is not shown to the
                    // user.
                    @Override
                    public void onSuccess(HaierBaseResultBean resultBean) {
                    }

                    @Override
                    public void onFail(String code, String msg) {
                    }
                });
    }
}
