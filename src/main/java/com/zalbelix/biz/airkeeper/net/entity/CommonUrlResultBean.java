/*
 * Carries a response whose payload is one nested object of four string values, reached through
 * getData and then the nested getters.
 */
package com.zalbelix.biz.airkeeper.net.entity;

public class CommonUrlResultBean extends HaierBaseResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload holder. Each of its four fields is a plain String with no parsing or default, so any
     * field that was never set stays null.
     */
    public static class DataBean {

        private String hwhs;
        private String heatCircle;
        private String heat;
        //购买地址
        private String qp;

        public String getHeat() {
            return heat;
        }

        public void setHeat(String heat) {
            this.heat = heat;
        }

        public String getHwhs() {
            return hwhs;
        }

        public void setHwhs(String hwhs) {
            this.hwhs = hwhs;
        }

        public String getHeatCircle() {
            return heatCircle;
        }

        public String getQp() {
            return qp;
        }

        public void setQp(String qp) {
            this.qp = qp;
        }

        public void setHeatCircle(String heatCircle) {
            this.heatCircle = heatCircle;
        }
    }
}
