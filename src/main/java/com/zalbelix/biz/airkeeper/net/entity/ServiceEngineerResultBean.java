/*
 * Wraps a response whose single payload is a ServiceEngineerBean, returned as stored or null.
 */
package com.zalbelix.biz.airkeeper.net.entity;

public class ServiceEngineerResultBean extends HaierBaseResultBean {

    private ServiceEngineerBean data;

    public ServiceEngineerBean getData() {
        return data;
    }

    public void setData(ServiceEngineerBean data) {
        this.data = data;
    }
}
