/*
 * Request body pairing a list of ClockBean jobs with a space id; the list is stored as given, not
 * copied.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import java.util.List;

public class SaveClockListRequestBean {
    private List<ClockBean> singleDeviceJobList;
    private String spaceId;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public List<ClockBean> getSingleDeviceJobList() {
        return singleDeviceJobList;
    }

    public void setSingleDeviceJobList(List<ClockBean> singleDeviceJobList) {
        this.singleDeviceJobList = singleDeviceJobList;
    }

    /**
     * Leaves spaceId null. There is no no-argument constructor, so the object is always built with
     * a list argument, which may itself be null.
     */
    public SaveClockListRequestBean(List<ClockBean> singleDeviceJobList) {

        this.singleDeviceJobList = singleDeviceJobList;
    }
    public SaveClockListRequestBean(List<ClockBean> singleDeviceJobList,String spaceId) {

        this.singleDeviceJobList = singleDeviceJobList;
        this.spaceId = spaceId;
    }
}
