/*
 * Carries one room's id with a list of per-device entries, each pairing a deviceId with dsort and
 * rsort strings. Both classes are filled through their all-field constructors or their setters.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import java.util.List;

public class SortBean {
    /**
     * roomId : String
     * sortList : [{"dsort":"String","rsort":"String","deviceId":"String"}]
     */

    private String roomId;
    /**
     * Stored as given to the constructor or setter; no copy is made here.
     */
    private List<SortInfo> sortList;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<SortInfo> getSortList() {
        return sortList;
    }

    public void setSortList(List<SortInfo> sortList) {
        this.sortList = sortList;
    }

    /**
     * The only constructor, so SortBean has no no-argument form.
     */
    public SortBean(String roomId, List<SortInfo> sortList) {
        this.roomId = roomId;
        this.sortList = sortList;
    }

    public static class SortInfo {
        /**
         * dsort : String
         * rsort : String
         * deviceId : String
         */

        private String dsort;
        private String rsort;
        private String deviceId;

        public String getDsort() {
            return dsort;
        }

        public void setDsort(String dsort) {
            this.dsort = dsort;
        }

        public String getRsort() {
            return rsort;
        }

        public void setRsort(String rsort) {
            this.rsort = rsort;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * The only constructor, so every SortInfo is built with all three values, any of which may
         * be null.
         */
        public SortInfo(String dsort, String rsort, String deviceId) {
            this.dsort = dsort;
            this.rsort = rsort;
            this.deviceId = deviceId;
        }
    }
}
