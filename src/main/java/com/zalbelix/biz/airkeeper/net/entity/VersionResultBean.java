/*
 * Adds to the base result a data object with an int version code and three strings for name,
 * download URL and description.
 */
package com.zalbelix.biz.airkeeper.net.entity;

/**
 * The latest app version the server offers; data is null when it offers none.
 */
public class VersionResultBean extends HaierBaseResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Has getters only; outside this class its fields can be filled only by reflection, and
     * versionCode reads 0 when never filled.
     */
    public static class DataBean {

        private int versionCode;
        private String versionName;
        private String downloadUrl;
        private String description;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getDescription() {
            return description;
        }
    }
}
