/*
 * Holds one province with its cities, and each city with its district names. They are plain
 * get/set beans whose fields mirror the JSON keys name, city and area.
 */
package com.zalbelix.biz.airkeeper.utils;

import java.util.List;

/**
 * Beans of the province/city/district list (assets JSON) used by the area picker.
 */
public class GetJsonDataUtil {

    /**
     * One province: {"name":"浙江省","city":[{"name":"杭州市","area":["西湖区",…]},…]}
     */
    public static class JsonBean {

        private String name;
        /**
         * Both fields start null and stay null until their setter is called.
         */
        private List<CityBean> city;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        public static class CityBean {
            private String name;
            /**
             * District names only, as plain strings, kept in list order.
             */
            private List<String> area;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<String> getArea() {
                return area;
            }

            public void setArea(List<String> area) {
                this.area = area;
            }
        }
    }
}
