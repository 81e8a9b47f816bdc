/*
 * Serializable holder pairing a device id with an equipment type string; both start null and are
 * read and written only through plain getters and setters.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.io.Serializable;

public class DeviceSetting implements Serializable
{
    private String devid;

    public String getDevid()
    {
        return devid;
    }

    public void setDevid(String devid)
    {
        this.devid = devid;
    }

    public String getEquipmentType()
    {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType)
    {
        this.equipmentType = equipmentType;
    }

    private String equipmentType;
}
