/*
 * Sends profile changes from the personal screen to the server and reports the outcome to the
 * view. setUserPortrait posts the image as a multipart form, and setLocation posts the province,
 * city and district names. Both run on the schedulers RxSchedulers supplies for the view, and both
 * pass failures to showWarnMsg.
 */
package com.zalbelix.biz.airkeeper.module.user.personal;

import com.zalbelix.biz.airkeeper.base.ObserverHandler;
import com.zalbelix.biz.airkeeper.net.RetrofitManager;
import com.zalbelix.biz.airkeeper.net.RxSchedulers;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.LoginResultBean;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalPresenter implements PersonalContract.IPresenter {
    PersonalContract.IView mView;

    public PersonalPresenter(PersonalContract.IView view) {
        mView = view;
    }

    @Override
    public void setUserPortrait(File file) {
        // The file goes in a form part named "file", with the file's own name as the filename. On
        // success, the head image URL from the response data is passed to the view.
        RequestBody requestFile =
                RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RetrofitManager.getCommService().updateUserPortrait(body).compose(RxSchedulers.applySchedulers(mView))
                .subscribe(new ObserverHandler<LoginResultBean>(mView) {
                    @Override
                    public void onSuccess(LoginResultBean it) {
                        mView.setPortraitSucc(it.getData().getHeadImg());
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        mView.showWarnMsg(errorMsg);
                    }
                });
    }

    @Override
    public void setLocation(String provinces, String municipalities, String districts) {
        UserInfo info = new UserInfo();
        info.setProvinceName(provinces);
        info.setCityName(municipalities);
        info.setDistrictName(districts);
        // On success, the view receives the values that were sent, not values read from the
        // response.
        mView.showLoading();
        RetrofitManager.getCommService().updateUserInfo(info)
                .compose(RxSchedulers.applySchedulers(mView)).subscribe(new ObserverHandler<HaierBaseResultBean>(mView) {
            @Override
            public void onSuccess(HaierBaseResultBean it) {
                mView.setLocSuccess(provinces, municipalities, districts);
            }

            @Override
            public void onFail(String code, String errorMsg) {
                mView.showWarnMsg(errorMsg);
            }
        });
    }
}
