package com.zalbelix.biz.airkeeper.net.entity;

/**
 * Response whose data is a plain string.
 */
public class DataResultBean extends HaierBaseResultBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
