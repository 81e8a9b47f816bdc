/*
 * Base for condition-setting fragments: the host passes in a device id, then reads back the
 * ConditionInfo the fragment builds.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.fragment;

import com.zalbelix.biz.airkeeper.base.BaseSupportFragment;
import com.zalbelix.biz.airkeeper.pojo.ConditionInfo;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseSettingFragment extends BaseSupportFragment {
    abstract void setDeviceId(String deviceId);

    abstract ConditionInfo getCondition();

}
