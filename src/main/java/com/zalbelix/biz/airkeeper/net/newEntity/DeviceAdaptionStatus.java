/*
 * Adds to the base result a data object with two int flags, one for position and one for weather,
 * read through getData().
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

/**
 * Whether a device takes part in the location and the weather adaptive scenes.
 */
public class DeviceAdaptionStatus extends HaierBaseResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        // 1 开启位置自适应
        private int positionFlag;
        // 1 开启天气自适应
        private int weatherFlag;

        /**
         * Returns the raw int: an absent flag reads 0, and values other than 0 or 1 pass through
         * the setters unchecked, so testing for on means comparing with 1.
         */
        public int getPositionFlag() {
            return positionFlag;
        }

        public void setPositionFlag(int positionFlag) {
            this.positionFlag = positionFlag;
        }

        public int getWeatherFlag() {
            return weatherFlag;
        }

        public void setWeatherFlag(int weatherFlag) {
            this.weatherFlag = weatherFlag;
        }
    }
}
