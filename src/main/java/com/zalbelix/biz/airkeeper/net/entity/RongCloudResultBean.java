/*
 * Carries a response whose payload is a token object, exposed unchanged through getData and null
 * until set.
 */
package com.zalbelix.biz.airkeeper.net.entity;

public class RongCloudResultBean extends HaierBaseResultBean {


    /**
     * data :{"token":"沙盒环境token","userId":"用户id"}
     */

    private RongCloudTokenBean data;

    public RongCloudTokenBean getData() {
        return data;
    }

    public void setData(RongCloudTokenBean data) {
        this.data = data;
    }
}
