/*
 * Adds to the shared base result a nested data object whose only content is one image string, read
 * through getData().getFirstScreenImg(); data and the string both stay null until set.
 */
package com.zalbelix.biz.airkeeper.net.entity;

/**
 * Start-screen advert: the image shown at launch.
 */
public class OpenAdBean extends HaierBaseResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String firstScreenImg;

        public String getFirstScreenImg() {
            return firstScreenImg;
        }

        public void setFirstScreenImg(String firstScreenImg) {
            this.firstScreenImg = firstScreenImg;
        }
    }
}
