/*
 * Runs the three scene requests for the play screen and reports the results back to its view. Each
 * call subscribes through RxSchedulers.applySchedulers and an ObserverHandler bound to the view. A
 * failure always shows the server message first and then calls getCustomListError, whichever
 * request failed.
 */
package com.zalbelix.biz.airkeeper.module.scenes.play;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.CustomScenesListBean;

public class ScenesPlayPresenter implements ScenesPlayContract.IPlayPresenter {
    /**
     * Held for the presenter's whole life; every callback below calls into it.
     */
    private ScenesPlayContract.IScenesPlayView baseView;

    public ScenesPlayPresenter(ScenesPlayContract.IScenesPlayView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void getCustomList() {
        RetrofitManager.getApiService().getCustomList()
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<CustomScenesListBean>(baseView) {
                    @Override
                    public void onSuccess(CustomScenesListBean bean) {
                        // The bean is passed on as received; the fragment ignores a null one.
                        baseView.getCustomListSuccess(bean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        baseView.showWarnMsg(msg);
                        // The old rows stay; rebinding only redraws them.
                        baseView.getCustomListError(msg);
                    }
                });
    }

    @Override
    public void operateScenes(long scenesPool, String enableFlag, int position) {
        RetrofitManager.getApiService().operateScenes(scenesPool,enableFlag)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(baseView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        // The server's retInfo is shown before the row is updated. The position
                        // from the caller is handed back so the fragment flips that row.
                        baseView.showSuccess(bean.getRetInfo());
                        baseView.operateScenesSuccess(bean, position);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        baseView.showWarnMsg(msg);
                        // A failed toggle also goes to getCustomListError, which rebinds the rows
                        // so that row's switch shows its unchanged flag again.
                        baseView.getCustomListError(msg);
                    }
                });
    }

    @Override
    public void exeHandMode(long scenesPool) {
        RetrofitManager.getApiService().exeHandMode(scenesPool)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(baseView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        baseView.showSuccess(bean.getRetInfo());
                        // A successful manual run changes no row state in the fragment.
                        baseView.exeHandSuccess(bean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        baseView.showWarnMsg(msg);
                        // A failed run also rebinds the custom rows, although no row flag changed.
                        baseView.getCustomListError(msg);
                    }
                });
    }
}
