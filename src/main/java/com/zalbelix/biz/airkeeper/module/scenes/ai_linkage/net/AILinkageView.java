/*
 * Callbacks the AI linkage presenter calls: a success method for each request kind and a matching
 * fail method with the server code and message.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.net;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.pojo.AILinkageInfo;

public interface AILinkageView extends IBaseView {
    void getLinkageSuccess(AILinkageInfo aiLinkageInfo);
    void getFail(String code, String msg);
    void createSuccess(HaierBaseResultBean resultBean);
    void deleteSuccess(HaierBaseResultBean resultBean);

    void exeFail(String code,String msg);
    void deleteFail( String code,String msg);
}
