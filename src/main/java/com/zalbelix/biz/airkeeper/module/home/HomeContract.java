/*
 * Groups the home screen's view and presenter interfaces. The presenter starts requests for the
 * Rong token, the push-id binding and the third-party URLs. Only the token and URL results come
 * back, through the two view callbacks.
 */
package com.zalbelix.biz.airkeeper.module.home;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.CommonUrlResultBean;
import com.zalbelix.biz.airkeeper.net.entity.RongCloudResultBean;

public class HomeContract {

    public interface IView extends IBaseView{

        void getRongIMSucc(RongCloudResultBean rongCloudResultBean);

        void loadUrlSuccess(CommonUrlResultBean commonUrlResultBean);
    }

    public interface IPresenter {

        //获取融云的信息
        void getRongInfo();

        /**
         * Declares no callback in IView, so a caller gets no result for this request.
         */
        void sendJPushId(String jPushId);

        //加载　url
        void getUrl();
    }
}
