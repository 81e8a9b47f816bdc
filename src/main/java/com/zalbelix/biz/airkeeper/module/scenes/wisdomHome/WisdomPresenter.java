/*
 * Sends scene, device and user requests through RetrofitManager's services and hands each result
 * back to the screen that built the presenter. The constructor used decides which of two view
 * contracts is held; the other stays null, and baseView always points at the one given, so loading
 * and scheduler setup work for either screen. Every request is composed with
 * RxSchedulers.applySchedulers(baseView) and observed by an ObserverHandler, whose onSuccess and
 * onFail most often hide loading first and then notify the view. Methods that test view == null
 * serve both screens; the rest call only view or only playView.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdomHome;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ChangeAIStatusResult;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultBooleanBena;
import com.zalbelix.biz.airkeeper.pojo.ChanegeScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.ScenesCarryOutInfo;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;

import logger.Logger;

/**
 * 设备 presenter
 */
public class WisdomPresenter implements WisdomContract.IWisdomPresenter {

    /**
     * Set only by the IWisdomView constructor; when it is null, the shared callbacks fall through
     * to playView.
     */
    private WisdomContract.IWisdomView view;
    /**
     * Set only by the IPlayView constructor; it stays null when the presenter serves an
     * IWisdomView.
     */
    private WisdomContract.IPlayView playView;
    /**
     * Whichever view was passed in, typed as IBaseView, so loading and scheduler plumbing need not
     * know which screen is attached.
     */
    private IBaseView baseView;

    /**
     * Binds the home screen; playView stays null here, so only methods that reach view, directly
     * or through the view == null test, apply to this instance.
     */
    public WisdomPresenter(WisdomContract.IWisdomView view) {
        this.view = view;
        this.baseView = view;
    }

    /**
     * Binds the play screen; view stays null, so every view == null branch routes to playView, and
     * methods that call only view do not apply.
     */
    public WisdomPresenter(WisdomContract.IPlayView playView) {
        this.playView = playView;
        this.baseView = playView;
    }

    @Override
    public void getScenesList(int homeId) {
        // Sends homeId as an int. The result goes to the same getListSuccess/getListError
        // callbacks as getDeviceListAlgorithm, so a screen cannot tell from the callback alone
        // which request answered.
        RetrofitManager.getApiService().getScenesList(homeId)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HomeDeviceListBean>(baseView) {
                    @Override
                    public void onSuccess(HomeDeviceListBean bena) {
                        baseView.hideLoading();
                        // A null view means the play-screen constructor was used, so the list goes
                        // to playView.
                        if (view == null) {
                            playView.getListSuccess(bena);
                        } else {
                            view.getListSuccess(bena);
                        }
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        // A failure is shown as a warning and also passed, with its error number,
                        // to getListError, so the screen can react to the code.
                        if (view == null) {
                            playView.showWarnMsg(message);
                            playView.getListError(message, errorNo);
                        } else {
                            view.showWarnMsg(message);
                            view.getListError(message, errorNo);
                        }
                    }
                });
    }

    @Override
    public void getDeviceListAlgorithm(String homeId) {
        // Loading is shown before the call, and both callbacks hide it, so the indicator clears on
        // success and on failure.
        baseView.showLoading();
        // homeId is sent as a String here, unlike the int in getScenesList.
        RetrofitManager.getApiService().getDeviceListAlgorithm(homeId)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HomeDeviceListBean>(baseView) {
                    @Override
                    public void onSuccess(HomeDeviceListBean bena) {
                        baseView.hideLoading();
                        if (view == null) {
                            playView.getListSuccess(bena);
                        } else {
                            view.getListSuccess(bena);
                        }
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        if (view == null) {
                            playView.showWarnMsg(message);
                            playView.getListError(message, errorNo);
                        } else {
                            view.showWarnMsg(message);
                            view.getListError(message, errorNo);
                        }
                    }
                });
    }

    @Override
    public void saveHomeAddress(UserInfo userInfo) {
        // Goes through the common service rather than the scenes API service, and the results go
        // only to view.
        RetrofitManager.getCommService().updateUserInfo(userInfo)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(baseView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bena) {
                        baseView.hideLoading();
                        view.saveAddressSuccess(bena);
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        view.saveAddressError(message);
                    }
                });
    }

    @Override
    public void setTipsStatus(boolean status, boolean isShow) {
        // Maps the flags to codes: isShow true gives 1 and false gives 0; status true gives 1 and
        // false gives 2. For example, status=false with isShow=true sends saveHomeTips(1, 2), with
        // the isShow code first.
        RetrofitManager.getApiService().saveHomeTips(isShow ? 1 : 0, status ? 1 : 2)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(baseView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bena) {
                        baseView.hideLoading();
                        view.saveTipsSuccess(bena);
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        // A failure goes to the generic showError instead of showWarnMsg.
                        view.showError(message);
                    }
                });
    }

    @Override
    public void carryoutScenes(ScenesCarryOutInfo scenesCarryOutInfo) {
        // Runs a scene. Success passes the base result to carryOutSuccess, and failure only shows
        // a warning, with no separate error callback.
        RetrofitManager.getApiService().carryoutScenes(scenesCarryOutInfo)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(baseView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bena) {
                        baseView.hideLoading();
                        if (view == null) {
                            playView.carryOutSuccess(bena);
                        } else {
                            view.carryOutSuccess(bena);
                        }
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        if (view == null) {
                            playView.showWarnMsg(message);
                        } else {
                            view.showWarnMsg(message);
                        }
                    }
                });
    }

    @Override
    public void getAIModeList(int homeId) {
        // homeId 11 selects mode type 2, and any other value, for example 5, selects 1. Only the
        // mode type is sent, never the id itself.
        int modeType = homeId == 11 ? 2 : 1;
        RetrofitManager.getApiService().getAIModeList(modeType)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HomeDeviceListBean>(baseView) {
                    @Override
                    public void onSuccess(HomeDeviceListBean bena) {
                        baseView.hideLoading();
                        // Delivers to getAIListSuccess rather than getListSuccess, so the play
                        // screen receives AI-mode lists through their own callback.
                        playView.getAIListSuccess(bena);
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        playView.showWarnMsg(message);
                        playView.getListError(message, errorNo);
                    }
                });
    }

    @Override
    public void savePositionFlag(String deviceNo, String flag, int isSaveLocation) {
        // deviceNo, flag and isSaveLocation are passed through unchanged. Success reuses
        // changeStatusSuccess, the same callback used by changeDeviceStatus.
        RetrofitManager.getApiService().savePositionFlag(deviceNo, flag, isSaveLocation)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<ResultBooleanBena>(baseView) {
                    @Override
                    public void onSuccess(ResultBooleanBena bena) {
                        baseView.hideLoading();
                        playView.changeStatusSuccess(bena);
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        playView.showWarnMsg(message);
                        // saveError is called besides the warning, with the same message.
                        playView.saveError(message);
                    }
                });
    }

    @Override
    public void changeAIStatus(String deviceNo, String modeId, String flag) {
        // The result type is ChangeAIStatusResult and goes to changeAISuccess; failures share the
        // warning-plus-saveError path with savePositionFlag.
        RetrofitManager.getApiService().changeAIStatus(deviceNo, modeId, flag)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<ChangeAIStatusResult>(baseView) {
                    @Override
                    public void onSuccess(ChangeAIStatusResult bena) {
                        baseView.hideLoading();
                        playView.changeAISuccess(bena);
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        playView.showWarnMsg(message);
                        playView.saveError(message);
                    }
                });
    }

    @Override
    public void saveDevicePosition(RoomDevice deviceInfo) {
        // Sends the whole RoomDevice to updateDevInfo; a failure only shows a warning.
        RetrofitManager.getApiService().updateDevInfo(deviceInfo)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(baseView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bena) {
                        baseView.hideLoading();
                        playView.savePositionSuccess(bena);
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        playView.showWarnMsg(message);
                    }
                });
    }

    @Override
    public void sendNotice(String phone) {
        // The outcome is only logged; neither callback notifies a view beyond hiding loading.
        RetrofitManager.getApiService().sendNotice(phone)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(baseView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bean) {
                        baseView.hideLoading();
                        Logger.i("回家离家app消息查看通知 success");
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        Logger.e("回家离家app消息查看通知 error");
                    }
                });
    }

    /**
     * Only deviceType, centralDrId and isOn are sent. Failure hides loading and shows a warning on
     * whichever view is set.
     */
    @Override
    public void changeDeviceStatus(int deviceType, String centralDrId, int isOn, String statusId) {
        RetrofitManager.getApiService().changeDeviceStatus(deviceType, centralDrId, isOn)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<ResultBooleanBena>(baseView) {
                    @Override
                    public void onSuccess(ResultBooleanBena bena) {
                        baseView.hideLoading();
                        if (view == null) {
                            playView.changeStatusSuccess(bena);
                        } else {
                            view.changeStatusSuccess(bena);
                        }
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        if (view == null) {
                            playView.showWarnMsg(message);
                        } else {
                            view.showWarnMsg(message);
                        }
                    }
                });
    }

    @Override
    public void regularDeviceUpdate(ChanegeScenesInfo appletParamDevice) {
        // Success reuses carryOutSuccess, so the screen handles this update the same way as
        // running a scene.
        RetrofitManager.getApiService().regularDeviceUpdate(appletParamDevice)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(baseView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bena) {
                        baseView.hideLoading();
                        if (view == null) {
                            playView.carryOutSuccess(bena);
                        } else {
                            view.carryOutSuccess(bena);
                        }
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        baseView.hideLoading();
                        if (view == null) {
                            playView.showWarnMsg(message);
                        } else {
                            view.showWarnMsg(message);
                        }
                    }
                });
    }

    @Override
    public void weatherSwitch(ScenesCarryOutInfo scenesCarryOutInfo) {
        // Unlike the other calls, neither callback calls hideLoading, and the results go straight
        // to playView.
        RetrofitManager.getApiService().weatherSwitch(scenesCarryOutInfo)
                .compose(RxSchedulers.applySchedulers(baseView))
                .subscribe(new ObserverHandler<HaierBaseResultBean>(baseView) {
                    @Override
                    public void onSuccess(HaierBaseResultBean bena) {
                        playView.carryOutSuccess(bena);
                    }

                    @Override
                    public void onFail(String errorNo, String message) {
                        playView.showWarnMsg(message);
                        playView.saveError(message);
                    }
                });
    }
}
