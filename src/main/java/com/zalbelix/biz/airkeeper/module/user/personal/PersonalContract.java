/*
 * Pairs the profile screen with its presenter. The presenter uploads a portrait file or saves a
 * location and reports success back through setPortraitSucc and setLocSuccess.
 */
package com.zalbelix.biz.airkeeper.module.user.personal;

import com.zalbelix.biz.airkeeper.base.IBaseView;

import java.io.File;

public class PersonalContract {


    interface IView extends IBaseView {
        void setPortraitSucc(String url);

        void setLocSuccess(String mProvince, String mCity, String mDistrict);
    }

    interface IPresenter {

        void setUserPortrait(File file);

        void setLocation(String provinces, String municipalities, String districts);

    }


}
