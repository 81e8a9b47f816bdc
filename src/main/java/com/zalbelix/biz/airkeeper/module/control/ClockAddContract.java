/*
 * Pairs a presenter that saves or updates a clock with a view that is told whether the commit
 * succeeded.
 */
package com.zalbelix.biz.airkeeper.module.control;

import com.zalbelix.biz.airkeeper.base.IBaseView;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;

public class ClockAddContract {
    interface Presenter {

        void save(ClockBean clock);

        void update(ClockBean clock);

    }

    interface View extends IBaseView {

        void onCommitSuccess(boolean success);

    }
}
