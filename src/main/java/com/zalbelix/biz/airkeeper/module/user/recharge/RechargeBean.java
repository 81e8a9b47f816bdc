/*
 * Response body for the getCCIDList request, which adds a list of DataBean entries to the shared
 * base result type; each entry's three strings fill one list row.
 */
package com.zalbelix.biz.airkeeper.module.user.recharge;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

import java.util.List;

public class RechargeBean extends HaierBaseResultBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    public static class DataBean {

        /**
         * jumpToDetail forwards iccId and mac to the detail screen; spaceName is only shown in the
         * row.
         */
        private String iccId;
        private String mac;
        private String spaceName;

        public String getIccId() {
            return iccId;
        }

        public void setIccId(String iccId) {
            this.iccId = iccId;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getSpaceName() {
            return spaceName;
        }

        public void setSpaceName(String spaceName) {
            this.spaceName = spaceName;
        }
    }
}
