package com.zalbelix.biz.airkeeper.net.entity;

import java.util.List;

/**
 * Device ids found for a pairing token.
 */
public class TuyaIdsResultBean extends HaierBaseResultBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
