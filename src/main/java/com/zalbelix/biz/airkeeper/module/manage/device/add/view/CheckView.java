/*
 * Callbacks for a check request: the result bean on success, or an error code and message on
 * failure.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.view;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

public interface CheckView extends IBaseView{
    void checkResult(HaierBaseResultBean haierBaseResultBean);

    void onFail(String code, String msg);
}
