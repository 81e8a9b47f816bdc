/*
 * Callbacks for an unbind request: the result bean on success, or an error code and description on
 * failure.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.view;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

public interface UnbindView extends IBaseView{
    void unBindSuccess(HaierBaseResultBean haierBaseResultBean);
    void unBindFail(String errCode, String desc);
}
