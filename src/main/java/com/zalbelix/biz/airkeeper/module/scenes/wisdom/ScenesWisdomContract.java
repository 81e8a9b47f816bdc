/*
 * Pairs the scene view interface, which adds nothing to IBaseView, with the presenter interface
 * that supplies list items, day items and parameter strings.
 */
package com.zalbelix.biz.airkeeper.module.scenes.wisdom;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.entity.TestBean;

import java.util.List;

public class ScenesWisdomContract {

    public interface WisdomView extends IBaseView {

    }

    public interface IWisdomPresenter {
        /**
         * 获取列表
         */
        List<TestBean.DemoBean> getData(int size);

        /**
         * The type code selects which set of option strings is returned.
         */
        List<String> getParams(int type);

        List<TestBean.DemoBean> getDay();
    }
}
