/*
 * Sends clock create and update requests to the API service and passes the server's ok flag to the
 * view. Each operation has its own in-flight flag, so a repeated save or update is dropped until
 * the earlier one finishes, while a save and an update can run at the same time.
 */
package com.zalbelix.biz.airkeeper.module.control;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;

public class ClockAddPresenter implements ClockAddContract.Presenter {

    ClockAddContract.View mView;

    /**
     * Each flag is set before its request starts and cleared only in that request's onSuccess or
     * onFail.
     */
    boolean isSaving = false;
    boolean isUpdating = false;

    public ClockAddPresenter(ClockAddContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void save(ClockBean clock) {
        // A second save while one is in flight returns at once and does not notify the view.
        if (isSaving) return;
        isSaving = true;
        RetrofitManager.getApiService().saveAcTwoInOneJob(clock)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean haierBaseResultBean) {
                        isSaving = false;
                        // A null result clears the flag but gives the view no callback.
                        if (haierBaseResultBean != null) {
                            ClockAddPresenter.this.mView.onCommitSuccess(haierBaseResultBean.ok());
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        // A failure clears the flag so a later save can proceed. The view gets no
                        // onCommitSuccess call here.
                        isSaving = false;
                    }
                });
    }

    @Override
    public void update(ClockBean clock) {
        // Works like the guard in save, but uses a separate flag, so it does not block a pending
        // save.
        if (isUpdating) return;
        isUpdating = true;
        RetrofitManager.getApiService().updateAcTwoInOneJob(clock)
                .compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean haierBaseResultBean) {
                        isUpdating = false;
                        if (haierBaseResultBean != null)
                            ClockAddPresenter.this.mView.onCommitSuccess(haierBaseResultBean.ok());
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        isUpdating = false;
                    }
                });
    }
}
