/*
 * Holds one space's data (id, name, type, address, district code, master flag and selection state)
 * together with its rooms and devices. The room and device list getters create an empty list on
 * first use, so they never return null and callers can add to the returned list directly. clone
 * builds a new instance from the id, name, type and a copy of each room.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.ArrayList;
import java.util.List;

public class SpaceInfo implements Cloneable{
	
	private String spaceId;
	private String spaceName;
	private String spaceType;
	private List<RoomInfo> roomList;
	private List<RoomDevice> deviceInfoDtos;
	
	private String address;
	private String flag;//判断是否是主空间
	private String spaceRelationId;
	
	
	private String addressFlag;
	
	private String districtCode;
	private boolean isSelected;
	
	public String getSpaceRelationId() {
		return spaceRelationId;
	}

	public void setSpaceRelationId(String spaceRelationId) {
	
		this.spaceRelationId = spaceRelationId;
	}

	public String getAddressFlag() {
	
		return addressFlag;
	}

	public void setAddressFlag(String addressFlag) {
	
		this.addressFlag = addressFlag;
	}

	/**
	 * True only when flag is exactly "1"; a null or any other value gives false.
	 */
	public boolean isMaster() {
		return "1".equals(flag);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	
	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	private int msgFalg;
	
	public int getMsgFalg() {
		return msgFalg;
	}

	public void setMsgFalg(int msgFalg) {
		// the value is not stored
	}
	/**
	 * A list passed in through the setter is returned as is, so changes to it show up here too.
	 */
	public List<RoomDevice> getDeviceInfoDtos() {
		// Creating the list here means callers never have to check for null before iterating or
		// adding.
		if(deviceInfoDtos==null) {
			deviceInfoDtos = new ArrayList<>();
		}
		return deviceInfoDtos;
	}
	public void setDeviceInfoDtos(List<RoomDevice> deviceInfoDtos) {
		this.deviceInfoDtos = deviceInfoDtos;
	}
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSpaceId() {
		return spaceId;
	}
	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}
	public String getSpaceName() {
		return spaceName;
	}
	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}
	public String getSpaceType() {
		return spaceType;
	}
	public void setSpaceType(String spaceType) {
		this.spaceType = spaceType;
	}
	public List<RoomInfo> getRoomList() {  
		if(roomList == null){
			roomList = new ArrayList<RoomInfo>();
		}
		return roomList;
	}
	public void setRoomList(List<RoomInfo> roomList) {
		this.roomList = roomList;
	}

	/**
	 * Only id, name, type and rooms are carried over; address, flags, devices, district and
	 * selection keep their defaults in the copy.
	 */
	@Override protected SpaceInfo clone() {

		SpaceInfo spaceInfo=new SpaceInfo();
		spaceInfo.setSpaceId(this.getSpaceId());
		spaceInfo.setSpaceName(this.getSpaceName());
		spaceInfo.setSpaceType(this.getSpaceType());
		List<RoomInfo> tempList=new ArrayList<RoomInfo>();
		// Calling getRoomList also sets an empty list on this instance when it had none.
		for (RoomInfo roomInfo: this.getRoomList()){
			// Each room gets its own copy, so editing the cloned list's rooms leaves this space's
			// rooms as they were.
			tempList.add(roomInfo.clone());
		}
		spaceInfo.setRoomList(tempList);
		return spaceInfo;
	}

}
