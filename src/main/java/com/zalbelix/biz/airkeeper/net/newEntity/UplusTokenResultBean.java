/*
 * Nests one token string in a data object under the base result; data is null until set, so
 * reading the token needs a null check on getData() first.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

/**
 * Token for binding a U+ device.
 */
public class UplusTokenResultBean extends HaierBaseResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String uplusToken;

        public String getUplusToken() {
            return uplusToken;
        }

        public void setUplusToken(String uplusToken) {
            this.uplusToken = uplusToken;
        }
    }
}
