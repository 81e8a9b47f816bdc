/*
 * Gson maps data straight to a list of MemberInfo, which is null, not empty, when the server sends
 * no data field.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import com.zalbelix.biz.airkeeper.pojo.MemberInfo;
import java.util.List;

/**
 * Members of a space.
 */
public class MemberListResultBean extends HaierBaseResultBean {

    private List<MemberInfo> data;

    public List<MemberInfo> getData() {
        return data;
    }

    public void setData(List<MemberInfo> data) {
        this.data = data;
    }
}
