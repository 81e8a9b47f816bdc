/*
 * Carries a response whose payload is a list of simple demo records. Each record has an id, a
 * name, a description, a selection flag and three spare strings, plus a toString that prints every
 * field.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import java.util.List;

public class TestBean extends HaierBaseResultBean {

    /**
     * The list lives in dataBeans rather than data, so it is read and written only through
     * getDataBeans and setDataBeans.
     */
    private List<DemoBean> dataBeans;

    public List<DemoBean> getDataBeans() {
        return dataBeans;
    }

    public void setDataBeans(List<DemoBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    public static class DemoBean {
        private int id;
        private String name;
        private String des;
        /**
         * Selection flag, false until setSelect is called; its accessors are named isSelect and
         * setSelect.
         */
        private boolean isSelect;

        private String demoStr1,demoStr2,demoStr3;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getDemoStr1() {
            return demoStr1;
        }

        public void setDemoStr1(String demoStr1) {
            this.demoStr1 = demoStr1;
        }

        public String getDemoStr2() {
            return demoStr2;
        }

        public void setDemoStr2(String demoStr2) {
            this.demoStr2 = demoStr2;
        }

        public String getDemoStr3() {
            return demoStr3;
        }

        public void setDemoStr3(String demoStr3) {
            this.demoStr3 = demoStr3;
        }

        /**
         * Prints all seven fields in declaration order with the strings quoted. For id 1, name "a"
         * and nothing else set, it yields DemoBean{id=1, name='a', des='null', isSelect=false,
         * demoStr1='null', demoStr2='null', demoStr3='null'}.
         */
        @Override
        public String toString() {
            return "DemoBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", des='" + des + '\'' +
                    ", isSelect=" + isSelect +
                    ", demoStr1='" + demoStr1 + '\'' +
                    ", demoStr2='" + demoStr2 + '\'' +
                    ", demoStr3='" + demoStr3 + '\'' +
                    '}';
        }
    }
}
