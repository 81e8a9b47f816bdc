/*
 * Holds, as one app-wide instance, the current tree of spaces, their rooms and each room's
 * devices, and answers lookups and bulk updates over it. setSpaceList is the way in. It folds
 * state from the devices already held into the freshly loaded ones, swaps in the new list, keeps
 * the loaded bean and then stamps every device with its room and space fields. Most other methods
 * walk all three levels in list order and return the stored device objects themselves, so setters
 * such as setPower change what every later lookup sees. The walks expect each space's room list
 * and each room's device list to be non-null.
 */
package com.zalbelix.biz.airkeeper.persistence;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.constant.DeviceStatic;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.ScenesDevice;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class DeviceManager {
    /**
     * Id given to the synthetic room that getRoomBySpaceId puts first when asked for all rooms.
     */
    public static final String ALL_ROOM_ID = "0";
    /**
     * Starts empty, so lookups made before the first setSpaceList find nothing and return empty
     * lists, null, false or an empty string. Replaced as a whole by uptLocHomeData.
     */
    private List<SpaceInfo> spaceList = new ArrayList<>();

    public List<SpaceInfo> getSpaceList() {
        return spaceList;
    }

    public HomeDeviceListBean getListBean() {
        return listBean;
    }

    /**
     * Last bean passed to setSpaceList. It is stored even when that bean's data was null and the
     * old space list stayed; it is also readable through getListBean.
     */
    public HomeDeviceListBean listBean;

    /**
     * Order matters here. uptLocHomeData must run before the new list becomes current, because its
     * lookups search the old list. addSpaceAndRoomInfo runs last so it stamps whichever list is
     * then current. With null data the previous list is stamped again while listBean still moves
     * to the new bean.
     */
    public void setSpaceList(HomeDeviceListBean homeDeviceListBean) {
        List<SpaceInfo> list = homeDeviceListBean.getData();
        uptLocHomeData(list);
        listBean = homeDeviceListBean;
        addSpaceAndRoomInfo(spaceList);
    }

    /**
     * Merges locally known state into freshly loaded devices, then makes data the current list. A
     * null space, room list, room or device list ends that loop with break, so later entries at
     * that level keep only what was loaded. An unknown device is skipped. Null data leaves the old
     * list in place.
     */
    private void uptLocHomeData(List<SpaceInfo> data) {
        if (data == null) {
            return;
        }

        for (SpaceInfo spaceInfo : data) {
            if (spaceInfo == null || spaceInfo.getRoomList() == null) {
                break;
            }
            List<RoomInfo> roomList = spaceInfo.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                if (roomInfo == null) {
                    break;
                }
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                if (deviceList == null) {
                    break;
                }
                for (int i = 0; i < deviceList.size(); i++) {
                    RoomDevice roomDevice = deviceList.get(i);
                    // Looks up the same id in the previous list, since spaceList is only
                    // reassigned after the loop; a device new to this load returns null.
                    RoomDevice device = getDeviceById(roomDevice.getDeviceId());
                    if (device == null) {
                        continue;
                    }
                    // For such AC-floor devices the loaded object is swapped for the previously
                    // held one, discarding the freshly loaded values. Every other known device
                    // keeps its new object and only has its blanks filled.
                    if (roomDevice.isAcFloorDevice() && !DeviceStatic.canUpdate(roomDevice.getDeviceCode())) {
                        deviceList.set(i, device);
                    } else {
                        copyDevice(device, roomDevice);
                    }
                }
            }
        }

        this.spaceList = data;
    }

    /**
     * Flattens the given spaces, not the held list, into one list of device objects in space then
     * room order; a device listed twice appears twice.
     */
    public List<RoomDevice> getAllDevice(List<SpaceInfo> spaceInfos) {
        List<RoomDevice> all = new ArrayList<>();
        for (SpaceInfo space : spaceInfos) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                all.addAll(deviceList);
            }
        }
        return all;
    }

    /**
     * Fills gaps in the loaded device from the held one. A string field counts as missing when
     * null or empty, and a temperature when exactly 0. Example: loaded indoorTemp 0.0 and held
     * 23.5 gives 23.5, while a loaded 21.0 stays 21.0.
     */
    private void copyDevice(RoomDevice from, RoomDevice to) {
        if (TextUtils.isEmpty(to.getOnLineStatus())) {
            to.setOnLineStatus(from.getOnLineStatus());
        }

        if (TextUtils.isEmpty(to.getRunMode())) {
            to.setRunMode(from.getRunMode());
        }

        if (to.getTempSetting() == 0d) {
            to.setTempSetting(from.getTempSetting());
        }

        if (TextUtils.isEmpty(to.getWindSpeed())) {
            to.setWindSpeed(from.getWindSpeed());
        }

        if (to.getIndoorTemp() == 0d) {
            to.setIndoorTemp(from.getIndoorTemp());
        }

        if (TextUtils.isEmpty(to.getSmartLinkage())) {
            to.setSmartLinkage(from.getSmartLinkage());
        }

        if (TextUtils.isEmpty(to.getMuteControl())) {
            to.setMuteControl(from.getMuteControl());
        }

        // The three air readings are always taken from the held device, whatever the loaded device
        // carried.
        to.setPmValue(from.getPmValue());
        to.setFormaldehyde(from.getFormaldehyde());
        to.setCarbonDioxide(from.getCarbonDioxide());
    }

    /**
     * Keeps spaces whose spaceType is exactly the string "1", in list order.
     */
    public List<SpaceInfo> getHomeSpaceInfos() {
        List<SpaceInfo> list = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            if (TextUtils.equals("1", space.getSpaceType())) {
                list.add(space);
            }
        }
        return list;
    }

    /**
     * Rebuilds each space's deviceInfoDtos with a fresh list on every call, so repeated calls
     * don't pile up duplicates. The returned list holds the stored space objects, now carrying
     * those flattened devices.
     */
    public List<SpaceInfo> getAllSpaceInfoWithDeviceList() {
        List<SpaceInfo> list = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            list.add(space);
            space.setDeviceInfoDtos(new ArrayList<RoomDevice>());
            for (RoomInfo info : space.getRoomList()) {
                for (RoomDevice device : info.getDeviceList()) {
                    space.getDeviceInfoDtos().add(device);
                }
            }
        }
        return list;
    }

    /**
     * Same filter as getHomeSpaceInfos but for spaceType "2".
     */
    public List<SpaceInfo> getCompanySpaceInfos() {
        List<SpaceInfo> list = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            if (TextUtils.equals("2", space.getSpaceType())) {
                list.add(space);
            }
        }
        return list;
    }

    public List<RoomDevice> getAllDevice() {
        List<RoomDevice> all = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                all.addAll(deviceList);
            }
        }
        return all;
    }

    /**
     * Answers from the first AC-floor device met in space then room order, and later ones are not
     * consulted. Returns false when there is none.
     */
    public boolean isHotWater() {
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (device.isAcFloorDevice()) {
                        return device.isHotWater();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Like isHotWater() but only looks in spaces whose id equals spaceId; a null spaceId throws
     * NullPointerException from equals.
     */
    public boolean isHotWater(String spaceId) {
        for (SpaceInfo space : spaceList) {
            if (spaceId.equals(space.getSpaceId())) {
                List<RoomInfo> roomList = space.getRoomList();
                for (RoomInfo roomInfo : roomList) {
                    List<RoomDevice> deviceList = roomInfo.getDeviceList();
                    for (RoomDevice device : deviceList) {
                        if (device.isAcFloorDevice()) {
                            return device.isHotWater();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Id of the first space in list order, or an empty string when nothing is loaded.
     */
    public String getMySpaceId() {
        if (spaceList.size() > 0) {
            return spaceList.get(0).getSpaceId();
        }
        return "";
    }

    /**
     * Collects every AC-floor device across all spaces; getFloorDevice narrows this set further.
     */
    public List<RoomDevice> getAllTwoInOneDevices() {
        List<RoomDevice> result = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (device.isAcFloorDevice()) {
                        result.add(device);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 查找所有有地暖的设备
     */
    public List<RoomDevice> getFloorDevice() {
        List<RoomDevice> result = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    // An AC-floor device counts only when containsFloor also holds.
                    if (device.isAcFloorDevice() && device.containsFloor()) {
                        result.add(device);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Matches the space id ignoring case, unlike the other lookups here; a null spaceId throws
     * NullPointerException. Every space with a matching id contributes.
     */
    public List<RoomDevice> getFloorDevice(String spaceId) {
        List<RoomDevice> result = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            if (spaceId.equalsIgnoreCase(space.getSpaceId())) {
                List<RoomInfo> roomList = space.getRoomList();
                for (RoomInfo roomInfo : roomList) {
                    List<RoomDevice> deviceList = roomInfo.getDeviceList();
                    for (RoomDevice device : deviceList) {
                        if (device.isAcFloorDevice() && device.containsFloor()) {
                            result.add(device);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Copies each room's id and name, and its space's id, name, flag and type, onto the devices so
     * a device taken out of the tree still knows its place. getDeviceBySpaceId relies on the
     * spaceId stamped here.
     */
    private void addSpaceAndRoomInfo(List<SpaceInfo> spaceList) {
        for (SpaceInfo spaceInfo : spaceList) {
            List<RoomInfo> roomInfos = spaceInfo.getRoomList();
            for (RoomInfo info : roomInfos) {
                List<RoomDevice> deviceList = info.getDeviceList();
                for (RoomDevice roomDevice : deviceList) {
                    roomDevice.setRoomId(info.getRoomId());
                    roomDevice.setRoomName(info.getRoomName());

                    roomDevice.setSpaceId(spaceInfo.getSpaceId());
                    roomDevice.setSpaceName(spaceInfo.getSpaceName());
                    roomDevice.setMasterFlag(spaceInfo.getFlag());
                    roomDevice.setSpaceType(spaceInfo.getSpaceType());
                }
            }
        }

    }

    /**
     * Returns a new empty SpaceInfo rather than null when no id matches, so callers get an object
     * that is not in spaceList.
     */
    public SpaceInfo getSpaceInfoById(String spaceId) {
        for (SpaceInfo spaceInfo : spaceList) {
            if (TextUtils.equals(spaceId, spaceInfo.getSpaceId())) {
                return spaceInfo;
            }
        }
        return new SpaceInfo();
    }


    /**
     * The first space whose type equals the argument and whose flag is the string "1" wins;
     * otherwise a new empty SpaceInfo is returned.
     */
    public SpaceInfo getFirstSpaceInfoByType(String isMainSpace) {
        for (SpaceInfo spaceInfo : spaceList) {
            if (TextUtils.equals(isMainSpace, spaceInfo.getSpaceType())) {
                if (TextUtils.equals("1", spaceInfo.getFlag())) {
                    return spaceInfo;
                }
            }
        }
        return new SpaceInfo();
    }

    /**
     * TextUtils.equals is null-safe, so a null id matches a space whose id is also null.
     */
    public boolean isSpaceIdExist(String spaceId) {
        for (SpaceInfo spaceInfo : spaceList) {
            if (TextUtils.equals(spaceInfo.getSpaceId(), spaceId)) {
                return true;
            }
        }
        return false;
    }

    public List<RoomInfo> getAllRoomBySpaceId(String spaceId) {
        return getRoomBySpaceId(spaceId, true);
    }

    /**
     * A null or empty spaceId returns an empty list at once. The returned list is new, but its
     * rooms are the stored objects.
     */
    public List<RoomInfo> getRoomBySpaceId(String spaceId, boolean isAll) {
        List<RoomInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(spaceId)) {
            return list;
        }
        for (SpaceInfo space : spaceList) {
            if (TextUtils.equals(spaceId, space.getSpaceId())) {
                if (isAll) {
                    // With isAll, a synthetic room is put first whose device list gathers the
                    // devices of every room in the space. Example: rooms A with 2 devices and B
                    // with 3 give [all(5), A, B].
                    RoomInfo all = new RoomInfo("全部", ALL_ROOM_ID);
                    List<RoomInfo> roomList = space.getRoomList();
                    List<RoomDevice> allDevices = new ArrayList<>();
                    for (RoomInfo roomInfo : roomList) {
                        allDevices.addAll(roomInfo.getDeviceList());
                    }
                    all.setDeviceList(allDevices);
                    list.add(all);
                }
                list.addAll(space.getRoomList());
                return list;
            }
        }
        return list;
    }

    /**
     * Only the first space with the id is read, because of the break; an unknown id gives an empty
     * list.
     */
    public List<RoomDevice> getAllRoomDevice(String spaceId) {
        List<RoomDevice> all = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            if (TextUtils.equals(spaceId, space.getSpaceId())) {
                List<RoomInfo> roomList = space.getRoomList();
                for (RoomInfo roomInfo : roomList) {
                    List<RoomDevice> deviceList = roomInfo.getDeviceList();
                    all.addAll(deviceList);
                }
                break;
            }
        }
        // Sorts ascending by dsort using subtraction. Collections.sort is stable, so devices with
        // equal dsort keep their room order. Example: dsort 3, 1, 2 becomes 1, 2, 3.
        Collections.sort(all, (o1, o2) -> {
            int dsort1 = o1.getDsort();
            int dsort2 = o2.getDsort();
            return dsort1 - dsort2;
        });
        return all;
    }

    /**
     * Returns whatever the matching room's getDeviceList gives, not a copy made here, so changes
     * by the caller reach that room. A miss returns a new empty list. Only the first space with
     * the id is searched.
     */
    public List<RoomDevice> getRoomDeviceList(String spaceId, String roomId) {
        List<RoomDevice> all = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            if (TextUtils.equals(spaceId, space.getSpaceId())) {
                List<RoomInfo> roomList = space.getRoomList();
                for (RoomInfo roomInfo : roomList) {
                    if (TextUtils.equals(roomId, roomInfo.getRoomId())) {
                        return roomInfo.getDeviceList();
                    }
                }
                break;
            }
        }
        return all;
    }

    /**
     * Sums device list sizes over all rooms, so a device listed in two rooms is counted twice.
     */
    public int getAllBindDeviceNum() {
        int size = 0;
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                size += roomInfo.getDeviceList().size();
            }
        }
        return size;
    }

    /**
     * Returns the first match in space then room order; a null or empty id returns null without
     * searching. getDevicesById returns every match instead.
     */
    public RoomDevice getDeviceById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (TextUtils.equals(deviceId, device.getDeviceId())) {
                        return device;
                    }
                }
            }
        }
        return null;
    }

    public List<RoomDevice> getDeviceListByDeviceCode(String deviceCode) {
        List<RoomDevice> list = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (TextUtils.equals(deviceCode, device.getDeviceCode())) {
                        list.add(device);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Among devices with this code, keeps those for which containsAc holds.
     */
    public List<RoomDevice> getAcDeviceByDeviceCode(String deviceCode) {
        List<RoomDevice> list = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (TextUtils.equals(deviceCode, device.getDeviceCode())) {
                        if (device.containsAc()) {
                            list.add(device);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Among devices with this code, keeps those for which isFloor holds, a different test from the
     * containsFloor check in getFloorDevice.
     */
    public List<RoomDevice> getFloorDeviceByDeviceCode(String deviceCode) {
        List<RoomDevice> list = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (TextUtils.equals(deviceCode, device.getDeviceCode())) {
                        if (device.isFloor()) {
                            list.add(device);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Changes each given device in place, and a null list does nothing. Lists built by this class
     * hold the stored devices, so the change is seen through the held tree.
     */
    public void setPower(List<RoomDevice> list, boolean powOn) {
        if (list == null) {
            return;
        }
        for (RoomDevice device : list) {
            device.setPowOn(powOn);
        }
    }

    public void setHotCold(List<RoomDevice> list, boolean hot) {
        if (list == null) {
            return;
        }
        for (RoomDevice device : list) {
            device.setHotCold(hot);
        }
    }

    /**
     * Devices whose acType is exactly Hot_Water always get the HOT mode code; every other device
     * gets workMode.
     */
    public void setE27Water(List<RoomDevice> list, String workMode) {
        if (list == null) {
            return;
        }
        for (RoomDevice device : list) {
            if ("Hot_Water".equals(device.getAcType())) {
                device.setE27RunMode(ModeUtils.WORKMODE.HOT.getCode());
            } else {
                device.setE27RunMode(workMode);
            }
        }
    }

    public void setRunMode(List<RoomDevice> list, String runMode) {
        if (list == null) {
            return;
        }
        for (RoomDevice device : list) {
            device.setRunMode(runMode);
        }
    }

    public List<RoomDevice> getDevicesById(String deviceId) {
        List<RoomDevice> list = new ArrayList<>();
        if (TextUtils.isEmpty(deviceId)) {
            return list;
        }
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (TextUtils.equals(deviceId, device.getDeviceId())) {
                        list.add(device);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Matches on the spaceId stamped onto the device by addSpaceAndRoomInfo, not on which space
     * the walk is in.
     */
    public RoomDevice getDeviceBySpaceId(String deviceId, String spaceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (TextUtils.equals(deviceId, device.getDeviceId()) && TextUtils.equals(spaceId, device.getSpaceId())) {
                        return device;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Both the device id and the device's own id field must match; a null or empty deviceId
     * returns null.
     */
    public RoomDevice getDeviceByRelId(String deviceId, String relId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (TextUtils.equals(deviceId, device.getDeviceId())
                            && TextUtils.equals(relId, device.getId())) {
                        return device;
                    }
                }
            }
        }
        return null;
    }

    public void addRoom(RoomInfo room, String spaceId) {
        // Builds a fresh list of the space's current rooms, without the synthetic all-rooms entry,
        // which then becomes the space's room list with the new room at the end. For an unknown
        // spaceId the list starts empty and is set on a placeholder space.
        List<RoomInfo> roomIsSelects = getRoomBySpaceId(spaceId, false);
        //为当前房间列表加入新增房间
        roomIsSelects.add(room);
        SpaceInfo space = getSpaceInfoById(spaceId);
        space.setRoomList(roomIsSelects);

        // Writes back to the slot the space already occupies. An unknown spaceId writes nothing.
        int index = spaceList.indexOf(space);
        if (index >= 0) {
            spaceList.set(index, space);
        }
    }

    /**
     * Fills the blanks of srcData from the stored device with the same id and returns srcData
     * itself, changed in place; returns null when srcData is null or the id is not held. An empty
     * run mode or wind speed takes the device's getNoNul value, and a temperature of 0 takes the
     * device's temperature.
     */
    public ScenesDevice getSettingInfo(ScenesDevice srcData) {
        if (srcData == null) {
            return null;
        }
        RoomDevice device = getDeviceById(srcData.getDeviceId());
        if (device == null) {
            return null;
        }
        if (StringUtils.isEmpty(srcData.getRunMode())) {
            String noNulRunMode = device.getNoNulRunMode();
            srcData.setRunMode(noNulRunMode);
        }
        if (StringUtils.isEmpty(srcData.getWindSpeed())) {
            srcData.setWindSpeed(device.getNoNulWindSpeed());
        }
        if (srcData.getTempSetting() == 0) {
            srcData.setTempSetting(device.getTempSetting());
        }
        // Online status, air readings, wind speed mode, device type and equipment type are always
        // overwritten; mute control only when empty.
        srcData.setOnLineStatus(device.getOnLineStatus());
        srcData.setFormaldehyde(device.getFormaldehyde());
        srcData.setCarbonDioxide(device.getCarbonDioxide());
        srcData.setPmValue(device.getPmValue());
        srcData.setWindSpeedMode(device.getWindSpeedMode());
        if (TextUtils.isEmpty(srcData.getMuteControl())) {
            srcData.setMuteControl(device.getMuteControl());
        }
        srcData.setDeviceType(device.getDeviceType());
        srcData.setEquipmentType(device.getEquipmentType());
        return srcData;
    }

    /**
     * Same filling as the ScenesDevice overload, except that a temperature of 0 also sets
     * temperature alongside tempSetting.
     */
    public RoomDevice getSettingInfo(RoomDevice srcData) {
        if (srcData == null) {
            return null;
        }
        RoomDevice device = getDeviceById(srcData.getDeviceId());
        if (device == null) {
            return null;
        }
        if (StringUtils.isEmpty(srcData.getRunMode())) {
            String noNulRunMode = device.getNoNulRunMode();
            srcData.setRunMode(noNulRunMode);
        }
        if (StringUtils.isEmpty(srcData.getWindSpeed())) {
            srcData.setWindSpeed(device.getNoNulWindSpeed());
        }
        if (srcData.getTempSetting() == 0) {
            srcData.setTempSetting(device.getTempSetting());
            srcData.setTemperature(device.getTempSetting());
        }
        srcData.setOnLineStatus(device.getOnLineStatus());
        srcData.setFormaldehyde(device.getFormaldehyde());
        srcData.setCarbonDioxide(device.getCarbonDioxide());
        srcData.setPmValue(device.getPmValue());
        srcData.setWindSpeedMode(device.getWindSpeedMode());
        if (TextUtils.isEmpty(srcData.getMuteControl())) {
            srcData.setMuteControl(device.getMuteControl());
        }
        srcData.setDeviceType(device.getDeviceType());
        srcData.setEquipmentType(device.getEquipmentType());
        return srcData;
    }

    /**
     * Needs devId to equal the device code and subId to equal the sub code. The first such device
     * wins, or null is returned.
     */
    public RoomDevice getDeviceByImei(String devId, String subId) {
        // every space is searched
        Iterator<SpaceInfo> iterator = spaceList.iterator();
        while (iterator.hasNext()) {
            SpaceInfo space = iterator.next();
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (TextUtils.equals(devId, device.getDeviceCode())
                            && TextUtils.equals(subId, device.getSubCode())) {
                        return device;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Clears only the rooms' selection flags; devices and spaces are not touched.
     */
    public void reset() {
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                roomInfo.setSelected(false);
            }
        }
    }

    /**
     * Exact, case-sensitive room name match within the one space that getSpaceInfoById returns.
     */
    public boolean isRoomNameExist(String spaceId, String room) {
        SpaceInfo spaceInfo = getSpaceInfoById(spaceId);
        List<RoomInfo> roomList = spaceInfo.getRoomList();
        for (RoomInfo roomInfo : roomList) {
            if (TextUtils.equals(room, roomInfo.getRoomName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only spaces for which isMaster holds are scanned. A device counts when its type equals the
     * name of the gateway constant in ModeUtils.EnumDeviceType.
     */
    public List<RoomDevice> getGatewayList() {
        List<RoomDevice> gateways = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            if (!space.isMaster()) {
                continue;
            }
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (TextUtils.equals(device.getDeviceType(), ModeUtils.EnumDeviceType.TUYA_ZIGBEE_GATEWAY.name())) {
                        gateways.add(device);
                    }
                }
            }
        }
        return gateways;
    }

    /**
     * Exact type match; a null type matches devices whose type is null.
     */
    public List<RoomDevice> getDevicesByType(String type) {
        List<RoomDevice> list = new ArrayList<>();
        for (SpaceInfo space : spaceList) {
            List<RoomInfo> roomList = space.getRoomList();
            for (RoomInfo roomInfo : roomList) {
                List<RoomDevice> deviceList = roomInfo.getDeviceList();
                for (RoomDevice device : deviceList) {
                    if (TextUtils.equals(device.getDeviceType(), type)) {
                        list.add(device);
                    }
                }
            }
        }
        return list;
    }
}
