/*
 * Declares 30 preferences by name and type: 24 strings, 5 booleans and one long. SDKPref_ turns
 * each method name into the key it reads and writes.
 */
package com.zalbelix.biz.airkeeper.persistence;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)

public interface SDKPref {

    String accessToken();

    String userId();

    String phoneNum();

    String password();

    String realName();

    String nickName();

    String province();

    String city();

    String district();

    String portraitUrl();

    String mobileDeviceId();

    String deviceUniqueId();

    String latitude();

    String longitude();

    String uplusToken();

    String openID();

    /**
     * One of the five booleans; SDKPref_ reads it as false until it is set.
     */
    boolean isTestEnv();

    String heatUrl();

    String hwhsUrl();

    String heatCircleUrl();

    String qpUrl();

    String lastSelectSpaceId();

    boolean healthTipFlag();

    String bindType();

    /**
     * The only long; SDKPref_ reads it as 0 until it is set.
     */
    long homeStartTime();

    boolean hasLoadedTempValue();

    boolean seenCardMoveTip();

    boolean seenSceneTip();

    String wifiTitle();

    String wifiPwd();
}
