/*
 * Callbacks for a bind request and a token request, each with a success method taking a result
 * bean and a failure method taking an error code and description.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.view;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultStringBean;

public interface SmartView extends IBaseView{
    void bingSuccess(HaierBaseResultBean haierBaseResultBean);
    void bingFail(String errCode, String desc);

    void getTokenSuccess(ResultStringBean bean);
    void getTokenFail(String errCode, String desc);
}
