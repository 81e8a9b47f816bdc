/*
 * One child row of the operation history list for a multi-type adapter. getItemType() returning 1
 * tells the adapter which row type to use. The constructor sets model, temperature and windspeed.
 * Operation type, sterilize status and disinfect wind stay null until their setters run.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Detail row under a HistoryGroupBean: what the unit was set to by one operation.
 */
public class HistoryChildBean implements MultiItemEntity {

    /**
     * All values are kept as strings exactly as given, and none is parsed or checked here.
     */
    private String model;
    private String temperature;
    private String windspeed;
    /**
     * Not set by the constructor, so it is null until setOperationType is called, as are the two
     * fields below.
     */
    private String operationType;
    private String sterilizeStatus;
    private String disinfectWind;

    public HistoryChildBean(String model, String temperature, String windspeed) {
        this.model = model;
        this.temperature = temperature;
        this.windspeed = windspeed;
    }

    /**
     * Child rows are level 1 (the group rows are 0).
     */
    @Override
    public int getItemType() {
        // A constant, so every instance reports the same type, and changing it changes how the
        // adapter classifies these rows.
        return 1;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWindspeed() {
        return windspeed;
    }

    public void setWindspeed(String windspeed) {
        this.windspeed = windspeed;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getSterilizeStatus() {
        return sterilizeStatus;
    }

    public void setSterilizeStatus(String sterilizeStatus) {
        this.sterilizeStatus = sterilizeStatus;
    }

    public String getDisinfectWind() {
        return disinfectWind;
    }

    public void setDisinfectWind(String disinfectWind) {
        this.disinfectWind = disinfectWind;
    }
}
