/*
 * Device placed in a space and room, extending PositionDevice with user, space, room, ordering and
 * master-flag fields plus a command pack. Two copy methods build a new RoomDevice or a
 * LinkageDevice by calling inherited and local setters with this object's values, along with
 * updateDevice(this). getSpaceId fills in a default when the space id is empty, and isMaster reads
 * masterFlag, so both derive a result rather than just return a field.
 */
package com.zalbelix.biz.airkeeper.pojo;

import android.text.TextUtils;

public class RoomDevice extends PositionDevice
{
    private String userId;
    private String spaceId;
    private String roomId;
    private String roomName;
    private String spaceName;
    private String spaceType;
    private String masterFlag;
    private int dsort;
    private int rsort;
    /**
     * New instances, and so every copy made by clone or cloneLink, start with isCommit true
     * whatever the source holds.
     */
    private boolean isCommit = true;

    public CommandPackEntity getCommandPack()
    {
        return commandPack;
    }

    public void setCommandPack(CommandPackEntity commandPack)
    {
        this.commandPack = commandPack;
    }

    private CommandPackEntity commandPack;


    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getSpaceType()
    {
        return spaceType;
    }

    public void setSpaceType(String spaceType)
    {
        this.spaceType = spaceType;
    }
    public boolean isMaster(){
        // Only the exact string "1" counts as master; null, "0" or "true" all give false, and
        // calling equals on the literal avoids a null dereference.
        return "1".equals(masterFlag);
    }
    public String getMasterFlag()
    {
        return masterFlag;
    }

    public void setMasterFlag(String masterFlag)
    {
        this.masterFlag = masterFlag;
    }

    public int getDsort()
    {
        return dsort;
    }

    public void setDsort(int dsort)
    {
        this.dsort = dsort;
    }

    public int getRsort()
    {
        return rsort;
    }

    public void setRsort(int rsort)
    {
        this.rsort = rsort;
    }

    public String getSpaceId()
    {
        // TextUtils.isEmpty is true for both null and "", so either becomes "1", and the default
        // is written back into the field, so the first read changes the object.
        if (TextUtils.isEmpty(spaceId))
        {
            spaceId = "1";
        }
        return spaceId;
    }

    public void setSpaceId(String spaceId)
    {
        this.spaceId = spaceId;
    }

    public String getSpaceName()
    {
        return spaceName;
    }

    public void setSpaceName(String spaceName)
    {
        this.spaceName = spaceName;
    }

    public String getRoomId()
    {
        return roomId;
    }

    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    public String getRoomName()
    {
        return roomName;
    }

    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }

    public boolean isCommit()
    {
        return isCommit;
    }

    public void setCommit(boolean commit)
    {
        isCommit = commit;
    }

    /**
     * Copies identity, type, scene, space, room and location fields into a new RoomDevice; userId,
     * masterFlag, dsort, rsort, commandPack and isCommit are not copied, nor are enabledInScene
     * and componentType, which cloneLink does copy. spaceId is read through getSpaceId, so an
     * empty one becomes "1" in both the source and the copy.
     */
    @Override public RoomDevice clone()
    {
        RoomDevice device = new RoomDevice();
        device.setId(this.getId());
        device.setDeviceAlias(this.getDeviceAlias());
        device.setDeviceId(this.getDeviceId());
        device.setProductId(this.getProductId());
        device.setDataSource(this.getDataSource());
        device.setDeviceType(this.getDeviceType());
        device.updateDevice(this);
        device.setSceneFlag(this.getSceneFlag());
        device.setAlgorithmSign(this.getAlgorithmSign());
        device.setAcType(this.getAcType());
        device.setSpaceId(this.getSpaceId());
        device.setRoomId(this.getRoomId());
        device.setRoomName(this.getRoomName());
        device.setSpaceName(this.getSpaceName());
        device.setSpaceType(this.getSpaceType());
        device.setAddress(this.getAddress());
        device.setCityCode(this.getCityCode());
        device.setCityName(this.getCityName());
        device.setDistrictCode(this.getDistrictCode());
        device.setDistrictName(this.getDistrictName());
        device.setLatitude(this.getLatitude());
        device.setLongitude(this.getLongitude());
        device.setSelected(this.isSelected());
        device.setEquipmentType(this.getEquipmentType());
        return device;
    }
    /**
     * Same field set as clone plus enabledInScene and componentType, but the result is a
     * LinkageDevice; LinkageDevice.clone builds on it and adds poolId.
     */
    public LinkageDevice cloneLink()
    {
        LinkageDevice device = new LinkageDevice();
        device.setId(this.getId());
        device.setDeviceAlias(this.getDeviceAlias());
        device.setDeviceId(this.getDeviceId());
        device.setProductId(this.getProductId());
        device.setDataSource(this.getDataSource());
        device.setDeviceType(this.getDeviceType());
        device.updateDevice(this);
        device.setSceneFlag(this.getSceneFlag());
        device.setAlgorithmSign(this.getAlgorithmSign());
        device.setAcType(this.getAcType());
        device.setSpaceId(this.getSpaceId());
        device.setRoomId(this.getRoomId());
        device.setRoomName(this.getRoomName());
        device.setSpaceName(this.getSpaceName());
        device.setSpaceType(this.getSpaceType());
        device.setEnabledInScene(this.getEnabledInScene());
        device.setAddress(this.getAddress());
        device.setCityCode(this.getCityCode());
        device.setCityName(this.getCityName());
        device.setDistrictCode(this.getDistrictCode());
        device.setDistrictName(this.getDistrictName());
        device.setLatitude(this.getLatitude());
        device.setLongitude(this.getLongitude());
        device.setSelected(this.isSelected());
        device.setComponentType(this.getComponentType());
        device.setEquipmentType(this.getEquipmentType());
        return device;
    }

}
