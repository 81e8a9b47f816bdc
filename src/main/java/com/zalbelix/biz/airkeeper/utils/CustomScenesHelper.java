/*
 * Turns scene conditions, device lists and device states into the display text, icon resources and
 * request objects that the scene screens use. Condition text comes from a CustomScenesInfo through
 * getConditionStr, which calls the weather, time and location helpers. Device lists are pulled out
 * of a HomeDeviceListBean by space type or space id, then narrowed by isControlAbleDevice to four
 * device types. getChangeInfo and getCarryoutInfo copy fields from the chosen RoomDevice objects
 * into outgoing command objects. All methods are static, and several of them write into the
 * SpaceInfo, RoomDevice or list objects they are given.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.ModeUtils.EnumDeviceType;
import com.zalbelix.biz.airkeeper.biz.ModeUtils.SCENES_MODE;
import com.zalbelix.biz.airkeeper.biz.ModeUtils.WINDLEVEL;
import com.zalbelix.biz.airkeeper.biz.ModeUtils.WORKMODE;
import com.zalbelix.biz.airkeeper.constant.enumFile.ConditionEnum;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.constant.enumFile.RuleDay;
import com.zalbelix.biz.airkeeper.net.entity.ScenesBean;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager;
import com.zalbelix.biz.airkeeper.pojo.ChanegeScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.ChanegeScenesInfo.CommandListEntity;
import com.zalbelix.biz.airkeeper.pojo.CommandEntity;
import com.zalbelix.biz.airkeeper.pojo.CommandPackEntity;
import com.zalbelix.biz.airkeeper.pojo.ConditionInfo;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo.SceneLocationEntity;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo.SceneTimeEntity;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo.SceneWeatherEntity;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.biz.airkeeper.pojo.RegularDtoListEntity;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.ScenesCarryOutInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomScenesHelper {
    /**
     * Parallel to keys: the server day key keys[j] is shown as days[j], so "1" maps to "一" and "7"
     * maps to "日".
     */
    private static String[] days = {"一", "二", "三", "四", "五", "六", "日"};
    private static String[] keys = {"1", "2", "3", "4", "5", "6", "7"};
    /**
     * Preset scene names that isNeedChangeName treats as replaceable.
     */
    private static String[] autoNames = {
            "手动开启空调",     //1
            "手动关闭空调",     //2
            "手动开启/关闭空调", //3
            "自动开启空调",     //4
            "自动关闭空调",     //5
            "自动开启/关闭空调"  //6
    };

    /**
     * 获取时间场景设置参数
     *
     * @param ckInfo 当前的场景条件信息
     * @return 文字描述
     */
    public static String getTimeParams(CustomScenesInfo ckInfo) {
        // Gives sample text when no time condition exists and "" when the cycle rule is empty.
        // Otherwise it joins the day text and the execution time with a space. For example, rule
        // "1,3" (when it is not a named RuleDay) with time "9:00" gives "周一,三 9:00".
        SceneTimeEntity sceneTime = ckInfo.getSceneTime();
        if (sceneTime == null) {
            return "例如：每天9:00";
        }
        String cycleRule = sceneTime.getCycleRule();
        if (StringUtils.isEmpty(cycleRule)) {
            return "";
        }
        return new StringBuffer().append(getRuleDay(cycleRule)).append(" ").append(sceneTime.getExecutionTime()).toString();
    }

    /**
     * 获取周期，根据服务器返回规则
     *
     * @param cycleRule 周期规则
     * @return 文字描述
     */
    public static String getRuleDay(String cycleRule) {
        // A rule that RuleDay recognises uses that enum's content. Any other rule is read as a
        // comma-separated list of day keys.
        RuleDay enumType = RuleDay.fromTypeName(cycleRule);
        if (enumType != null) {
            return enumType.getContent();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("周");
            // Tokens are matched against keys in input order. Unknown tokens are skipped, and a
            // repeated token is appended again.
            String[] split = cycleRule.split(",");
            for (int i = 0; i < split.length; i++) {
                for (int j = 0; j < keys.length; j++) {
                    if (TextUtils.equals(split[i], keys[j])) {
                        sb.append(days[j]).append(",");
                    }
                }
            }
            String str = sb.toString();
            // Drops the trailing comma, but only when at least one day was appended: "周" alone has
            // length 1. For example, "1,3,5" builds "周一,三,五," and returns "周一,三,五". A rule with no
            // known keys returns just "周".
            if (str.length() > 2) {
                str = str.substring(0, str.length() - 1);
            }
            return str;
        }
    }

    /**
     * 格式化天气数据，返回温度条件，天气状况
     *
     * @param weather
     * @return 温度条件，天气状况
     */
    public static String[] getTempStr(SceneWeatherEntity weather) {
        // Builds "temperature part,weather part" and splits it at the comma. For example,
        // tempCondition 2, outdoorTemp 23, weatherCondition 1 and weather "晴" give "高于23℃,晴",
        // which becomes ["高于23℃", "晴"]. An id of 0 puts the 请选择 placeholder in the first part.
        if (weather == null) return null;
        StringBuilder tempStr = new StringBuilder();
        TempCondition tempCondition = TempCondition.fromTypeName(weather.getTempCondition());
        if (tempCondition != null && tempCondition.getId() != 0) {
            tempStr.append(tempCondition.getValue()).append(weather.getOutdoorTemp()).append("℃");
        }
        if (tempCondition.getId() == 0) {
            tempStr.append("请选择");
        }
        // This comma is the separator that the final split relies on. A comma inside the weather
        // text would yield more elements.
        tempStr.append(",");
        // A non-zero weatherCondition always shows the weather text. With 0, the text is shown
        // only if it is non-empty, otherwise the placeholder is used.
        if (weather.getWeatherCondition() != 0) {
            tempStr.append(weather.getWeather());
        } else {
            if (StringUtils.isEmpty(weather.getWeather())) {
                tempStr.append("请选择");
            } else {
                tempStr.append(weather.getWeather());
            }
        }
        return tempStr.toString().split(",");
    }

    /**
     * 获取天气展示文字
     *
     * @param ckInfo 当前的条件场景数据
     * @return 文字描述
     */
    public static String getWeatherStr(CustomScenesInfo ckInfo) {
        // Joins the district, the temperature condition and the weather, each separated by two
        // spaces. A condition id of 0 or a weatherCondition of 0 leaves out that part, so an
        // entity with nothing set returns "".
        SceneWeatherEntity weather = ckInfo.getSceneWeather();
        String defualtStr = "例如：室外气温高于23℃时";
        if (weather == null) {
            return defualtStr;
        }
        StringBuilder sb = new StringBuilder();
        TempCondition tempCondition = TempCondition.fromTypeName(weather.getTempCondition());
        if (!TextUtils.isEmpty(weather.getDistrictName())) {
            sb.append(weather.getDistrictName()).append(" ").append(" ");
        }
        if (tempCondition != null && tempCondition.getId() != 0) {
            sb.append(tempCondition.getValue()).append(weather.getOutdoorTemp()).append("℃");
        }
        if (weather.getWeatherCondition() != 0) {
            sb.append(" ").append(" ").append("天气").append(weather.getWeather());
        }
        return sb.toString();
    }

    /**
     * 根据服务器返回位置相关数据，获得展示文字
     *
     * @param ckInfo 当前的条件场景数据
     * @return 展示文字
     */
    public static String getLocationStr(CustomScenesInfo ckInfo) {
        SceneLocationEntity location = ckInfo.getSceneLocation();
        if (location == null) {
            return "例如：离开示例园区后";
        }
        // A locationCondition of 0 selects the arrive wording; any other value selects leave. The
        // wording is placed in front of the address.
        return (location.getLocationCondition() == 0 ? "到达" : "离开") + location.getAddress();
    }

    /**
     * Shows only one condition, in the priority weather, then time, then location. A scene with
     * none of them gives "".
     */
    public static String getConditionStr(CustomScenesInfo customScenes) {
        if (customScenes == null) return "暂无条件";
        StringBuilder sb = new StringBuilder();
        if (customScenes.getSceneWeather() != null) {
            sb.append(getWeatherStr(customScenes));
        } else if (customScenes.getSceneTime() != null) {
            sb.append(getTimeParams(customScenes));
        } else if (customScenes.getSceneLocation() != null) {
            sb.append(getLocationStr(customScenes));
        }
        return sb.toString();
    }

    /**
     * 获取独立空调场景信息
     *
     * @return
     */
    public static List<ScenesBean> getWisdomScenesList() {
        // Parses the asset JSON into a list and then overwrites every id with the item's list
        // position, so id 0 is the first entry.
        String jsonString = ResourceUtils.readAssets2String("scenes_v2.json");
        List<ScenesBean> scenesBeans = new Gson().fromJson(
                jsonString, new TypeToken<List<ScenesBean>>() {
                }.getType()
        );
        for (int i = 0; i < scenesBeans.size(); i++) {
            ScenesBean scenesBean = scenesBeans.get(i);
            scenesBean.setId(i);
        }
        return scenesBeans;
    }

    /**
     * 获取全部场景信息
     *
     * @return
     */
    public static List<ScenesBean> getAllWisdomScenesList() {
        // Same steps as getWisdomScenesList but reads scenes.json. Ids restart at 0, so they are
        // indexes into this list only.
        String jsonString = ResourceUtils.readAssets2String("scenes.json");
        List<ScenesBean> scenesBeans = new Gson().fromJson(
                jsonString, new TypeToken<List<ScenesBean>>() {
                }.getType()
        );
        for (int i = 0; i < scenesBeans.size(); i++) {
            ScenesBean scenesBean = scenesBeans.get(i);
            scenesBean.setId(i);
        }
        return scenesBeans;
    }


    /**
     * 获取家庭/公司的可控设备
     *
     * @return
     */
    public static List<RoomDevice> getAllDevice(HomeDeviceListBean deviceListBean) {
        // Home devices (space type "1") come first, then company devices (space type "2"). Both
        // are already filtered by isControlAbleDevice.
        List<RoomDevice> all = new ArrayList<>();
        all.addAll(getHomeDevice(deviceListBean));
        all.addAll(getCompanyDevice(deviceListBean));
        return all;
    }

    public static List<RoomDevice> getHomeDevice(HomeDeviceListBean deviceListBean) {
        List<RoomDevice> home = new ArrayList<>();
        // A null bean, or data that is null or empty, gives an empty list.
        if (deviceListBean == null) return home;
        List<SpaceInfo> data = deviceListBean.getData();
        if (data != null && data.size() > 0) {
            // getDevices fills home with the unfiltered devices but returns a separate filtered
            // list.
            return getDevices(home, "1", data);
        }
        return home;
    }

    /**
     * Keeps spaces whose spaceType is "1", the same value getHomeDevice uses for home spaces. The
     * input list must not be null.
     */
    public static List<SpaceInfo> getHomeSpaceInfos(List<SpaceInfo> spaceInfos) {
        List<SpaceInfo> homeInfos = new ArrayList<>();
        for (SpaceInfo spaceInfo : spaceInfos) {
            if (TextUtils.equals("1", spaceInfo.getSpaceType())) {
                homeInfos.add(spaceInfo);
            }
        }
        return homeInfos;
    }

    /**
     * 获取空间下的设备列表
     *
     * @param deviceListBean
     * @param spaceId
     * @param includeAll     为 false 时过滤掉不可控的设备
     * @return
     */
    public static List<RoomDevice> getDeviceBySpaceId(HomeDeviceListBean deviceListBean, String spaceId, boolean includeAll) {
        List<RoomDevice> data = new ArrayList<>();
        if (deviceListBean == null) return data;
        List<SpaceInfo> dataSpace = deviceListBean.getData();
        // Every space with this id contributes devices, so duplicate space ids add their devices
        // twice.
        for (SpaceInfo spaceInfo : dataSpace) {
            if (TextUtils.equals(spaceInfo.getSpaceId(), spaceId)) {
                List<RoomInfo> roomCodeInfoList = spaceInfo.getRoomList();
                // Room devices are used when the space has rooms. Only a space without rooms falls
                // back to its own deviceInfoDtos.
                if (roomCodeInfoList != null && roomCodeInfoList.size() > 0) {
                    for (RoomInfo roomCodeInfo : roomCodeInfoList) {
                        data.addAll(roomCodeInfo.getDeviceList());
                    }
                } else {
                    if (spaceInfo.getDeviceInfoDtos() != null) {
                        data.addAll(spaceInfo.getDeviceInfoDtos());
                    }
                }
            }
        }
        List<RoomDevice> control = new ArrayList<>();
        // With includeAll true, the gathered list itself is returned without filtering.
        if (!includeAll) {
            for (RoomDevice roomDevice : data) {
                if (isControlAbleDevice(roomDevice)) {
                    control.add(roomDevice);
                }
            }
        } else {
            control = data;
        }
        return control;
    }

    /**
     * 获取场景设备列表（过滤掉不可控的设备）
     *
     * @param deviceListBean
     * @param spaceId
     * @return
     */
    public static List<RoomDevice> getSceneDeviceBySpaceId(HomeDeviceListBean deviceListBean, String spaceId) {
        return getDeviceBySpaceId(deviceListBean, spaceId, false);
    }

    /**
     * 获取当前 spaceId 的空间信息
     *
     * @param deviceListBean
     * @param spaceId
     * @return
     */
    public static SpaceInfo getSpaceInfoById(HomeDeviceListBean deviceListBean, String spaceId) {
        // Never returns null. When the data is missing or no id matches, a new empty SpaceInfo is
        // returned, so callers read default fields instead of checking for null.
        if (deviceListBean == null || deviceListBean.getData() == null || deviceListBean.getData().isEmpty()) {
            return new SpaceInfo();
        }
        for (SpaceInfo spaceInfo : deviceListBean.getData()) {
            if (TextUtils.equals(spaceId, spaceInfo.getSpaceId())) {
                return spaceInfo;
            }
        }

        return new SpaceInfo();
    }

    /**
     * Collects devices from every space of the given type, using rooms when present and
     * space-level devices otherwise. The caller's data list receives all of these devices, but the
     * return value is a new list holding only the controllable ones.
     */
    private static List<RoomDevice> getDevices(List<RoomDevice> data, String type, List<SpaceInfo> spaceInfoList) {
        for (SpaceInfo spaceInfo : spaceInfoList) {
            if (TextUtils.equals(spaceInfo.getSpaceType(), type)) {
                List<RoomInfo> roomCodeInfoList = spaceInfo.getRoomList();
                if (roomCodeInfoList != null && roomCodeInfoList.size() > 0) {
                    for (RoomInfo roomCodeInfo : roomCodeInfoList) {
                        data.addAll(roomCodeInfo.getDeviceList());
                    }
                } else {
                    if (spaceInfo.getDeviceInfoDtos() != null) {
                        data.addAll(spaceInfo.getDeviceInfoDtos());
                    }
                }
            }
        }
        List<RoomDevice> control = new ArrayList<>();
        for (RoomDevice roomDevice : data) {
            if (isControlAbleDevice(roomDevice)) {
                control.add(roomDevice);
            }
        }
        return control;
    }

    /**
     * 是否是可控的设备，HT 暖通, AC 空调，TUYA_SWITCH 涂鸦智能，AC_TWO_IN_ONE 两联供
     *
     * @param roomDevice
     * @return
     */
    public static boolean isControlAbleDevice(DeviceInfo roomDevice) {
        // Compares the device type text with four enum names. The constant is on the left, so a
        // null device type simply yields false.
        return EnumDeviceType.HT.name().equals(roomDevice.getDeviceType())
                || EnumDeviceType.AC.name().equals(roomDevice.getDeviceType())
                || EnumDeviceType.TUYA_SWITCH.name().equals(roomDevice.getDeviceType())
                || EnumDeviceType.AC_TWO_IN_ONE.name().equals(roomDevice.getDeviceType());
    }

    public static List<RoomDevice> getCompanyDevice(HomeDeviceListBean deviceListBean) {
        List<RoomDevice> company = new ArrayList<>();
        // The same empty-input guard as getHomeDevice, here for space type "2".
        if (deviceListBean == null || deviceListBean.getData() == null || deviceListBean.getData().size() <= 0)
            return company;
        return getDevices(company, "2", deviceListBean.getData());
    }

    /**
     * 获取单个情景下发的指令
     *
     * @param devices 当前选中的devices
     * @param mode    当前场景部分
     */
    public static ChanegeScenesInfo getChangeInfo(List<RoomDevice> devices, SCENES_MODE mode) {
        // The scene type comes from the mode code. Each device with sceneFlag 0 is left out of the
        // command list.
        ChanegeScenesInfo commands = new ChanegeScenesInfo();
        commands.setSceneType(mode.getModeCode());
        List<CommandListEntity> list = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            RoomDevice roomDevice = devices.get(i);
            if (roomDevice.getSceneFlag() == 0) continue;
            CommandListEntity commandInfo = new CommandListEntity();
            commandInfo.setSpaceId(roomDevice.getSpaceId());
            commandInfo.setAlgorithmSign(roomDevice.getAlgorithmSign());
            commandInfo.setDeviceId(roomDevice.getDeviceId());
            commandInfo.setDeviceAlias(roomDevice.getDeviceAlias());
            commandInfo.setDataSource(roomDevice.getDataSource());
            commandInfo.setProductId(roomDevice.getProductId());
            commandInfo.setRunMode(roomDevice.getRunMode());
            commandInfo.setSwitchStatus(roomDevice.getSwitchStatus());
            commandInfo.setTemperature(roomDevice.getTemperature());
            commandInfo.setWindSpeed(roomDevice.getWindSpeed());
            commandInfo.setSmartLinkage(roomDevice.getSmartLinkage());
            commandInfo.setMuteControl(roomDevice.getMuteControl());
            commandInfo.setDeviceType(roomDevice.getDeviceType());
            commandInfo.setDeviceCode(roomDevice.getDeviceCode());
            // Child switch states are sent only for TUYA_SWITCH devices that have at least one
            // child.
            if (EnumDeviceType.TUYA_SWITCH.name().equals(roomDevice.getDeviceType()) && roomDevice.getChildList() != null && !roomDevice.getChildList().isEmpty()) {
                commandInfo.setChildList(roomDevice.getChildList());
            }
            list.add(commandInfo);
            // Runs only inside the loop, so when every device has sceneFlag 0 the command list is
            // never set on the result.
            commands.setCommandList(list);
        }
        return commands;
    }

    /**
     * 获取当前选中的天气条件
     *
     * @param device 当前选中的devices
     * @param mode   当前场景部分
     */
    public static ScenesCarryOutInfo getWeatherInfo(RoomDevice device, SCENES_MODE mode) {
        // Wraps a single device into a one-entry regular list that carries its flag as text, its
        // device id and its space id.
        ScenesCarryOutInfo carryOutInfo = new ScenesCarryOutInfo();
        carryOutInfo.setSceneType(mode.getModeCode() + "");
        List<RegularDtoListEntity> list = new ArrayList<>();
        RegularDtoListEntity info = new RegularDtoListEntity();
        info.setFlag(String.valueOf(device.getFlag()));
        info.setDeviceId(device.getDeviceId());
        info.setSpaceId(device.getSpaceId());
        list.add(info);
        carryOutInfo.setRegularDtoList(list);
        return carryOutInfo;
    }

    /**
     * Returns true on the first device with flag 1. An empty list returns false.
     */
    public static boolean isSelectItem(List<RoomDevice> roomDevices) {
        for (RoomDevice device : roomDevices) {
            if (device.getFlag() == 1)
                return true;
        }
        return false;
    }

    /**
     * Copies each space's id onto its space-level devices. Devices reached only through rooms are
     * not touched. getChangeInfo and getCarryoutInfo copy getSpaceId from each device, so this is
     * what gives those devices their owning space.
     */
    public static void syncDevicesWithSpaceId(List<SpaceInfo> spaceInfoList) {
        if (spaceInfoList == null) return;
        for (SpaceInfo spaceInfo : spaceInfoList) {
            List<RoomDevice> mColorDeviceList = spaceInfo.getDeviceInfoDtos();
            if (mColorDeviceList != null) {
                for (RoomDevice device : mColorDeviceList) {
                    device.setSpaceId(spaceInfo.getSpaceId());
                }
            }
        }
    }

    /**
     * 获取情景执行指令
     *
     * @param devices 当前选中的devices
     * @param mode    当前场景部分
     */
    public static ScenesCarryOutInfo getCarryoutInfo(List<RoomDevice> devices, SCENES_MODE mode) {
        // Builds one entry per device whatever its flag; the flag is passed along as text. Each
        // entry wraps a command that carries id, device code as mac, subCode, mode, switch state,
        // temperature, wind speed and linkage.
        ScenesCarryOutInfo carryOutInfo = new ScenesCarryOutInfo();
        carryOutInfo.setSceneType(mode.getModeCode() + "");
        List<RegularDtoListEntity> list = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            RoomDevice roomDevice = devices.get(i);
            RegularDtoListEntity info = new RegularDtoListEntity();
            info.setSpaceId(roomDevice.getSpaceId());
            info.setFlag(String.valueOf(roomDevice.getFlag()));
            info.setDeviceId(roomDevice.getDeviceId());
            info.setDeviceAlias(roomDevice.getDeviceAlias());
            info.setOnLineStatus(roomDevice.getOnLineStatus());
            CommandPackEntity commandPack = new CommandPackEntity();
            commandPack.setDataSource(roomDevice.getDataSource());
            commandPack.setProductId(roomDevice.getProductId());
            CommandEntity command = new CommandEntity();
            command.setId(roomDevice.getDeviceId());
            command.setMac(roomDevice.getDeviceCode());
            command.setRunMode(roomDevice.getRunMode());
            command.setSubId(roomDevice.getSubCode());
            String status;
            // The go-home scene forces the ON code and the leave-home scene forces the OFF code.
            // Every other mode keeps the device's own switch status.
            switch (mode) {
                case GOHOME_SCENE:
                    status = ModeUtils.STATUS.ON.getCode();
                    break;
                case LEAVEHOME_SCENE:
                    status = ModeUtils.STATUS.OFF.getCode();
                    break;
                default:
                    status = roomDevice.getSwitchStatus();
                    break;
            }
            // A null or empty status falls back to the OFF code, so a command is never sent
            // without a switch state.
            if (StringUtils.isEmpty(status)) {
                status = ModeUtils.STATUS.OFF.getCode();
            }
            command.setSwitchStatus(status);
            // Temperature here comes from getTempSetting, whereas getChangeInfo copies
            // getTemperature.
            command.setTemperature(roomDevice.getTempSetting());
            command.setWindSpeed(roomDevice.getWindSpeed());
            command.setSmartLinkage(roomDevice.getSmartLinkage());
            commandPack.setCommand(command);
            info.setCommandPack(commandPack);
            list.add(info);
        }
        carryOutInfo.setRegularDtoList(list);
        return carryOutInfo;
    }

    /**
     * 根据模式获取相应的背景图片
     *
     * @param muteControl 工作模式
     * @return 模式对应的图片资源
     */
    public static int getImgByModeCode(String muteControl) {
        // An unrecognised or null mode and the default branch both give the auto icon.
        WORKMODE workmode = WORKMODE.fromTypeName(muteControl);
        if (workmode == null) return R.drawable.setting_auto_white;
        switch (workmode) {
            case COLD:
                return R.drawable.setting_zhileng_white;
            case HOT:
                return R.drawable.setting_zhire_white;
            case FUN:
                return R.drawable.setting_songfeng_white;
            case DEHUMI:
                return R.drawable.setting_chushi_white;
            default:
                return R.drawable.setting_auto_white;
        }
    }

    /**
     * 获取暖通的模式图标
     *
     * @param muteControl
     * @return
     */
    public static int getHtImgByModeCode(String muteControl) {
        // Heating and ventilation modes are resolved with fromHtTypeName. An unmatched value gets
        // the same drawable as Wind_Fresh.
        WORKMODE workmode = WORKMODE.fromHtTypeName(muteControl);
        if (workmode == null) return R.drawable.ic_ht_xinfeng_home;
        switch (workmode) {
            case Wind_Fresh:
                return R.drawable.ic_ht_xinfeng_home;
            case Exhaust_Air:
                return R.drawable.ic_ht_paifeng_home;
            case Heat_All:
                return R.drawable.ic_ht_hot_home;
            case Ventilate_Side:
                return R.drawable.ic_ht_pangtong_home;
            case AUTO:
                return R.drawable.ic_ht_auto_home;
            case Circle_Inner:
                return R.drawable.ic_ht_recycle_home;
            default:
                return R.drawable.ic_ht_xinfeng_home;
        }
    }

    public static int getImgByWindSpeed(String windSpeed) {
        // A null or unmatched wind level gives wind_auto, and so does any level without its own
        // case.
        WINDLEVEL windLevel = WINDLEVEL.fromTypeName(windSpeed);
        if (windLevel == null) return R.drawable.wind_auto;
        switch (windLevel) {
            case LOW:
                return R.drawable.wind_lower;
            case MID:
                return R.drawable.wind_mid;
            case HIGH:
                return R.drawable.wind_high;
            default:
                return R.drawable.wind_auto;
        }
    }


    /**
     * The checks run in this order: switch devices first, so their child states show even when the
     * device is off. Then power-off returns "关机". Then the Floor_Warm run mode returns only mode
     * and temperature, for any device type. Finally the device type chooses the formatter, and any
     * other type gives "".
     */
    public static String getDeviceSetting(RoomDevice device) {
        StringBuilder builder = new StringBuilder("");
        if (device == null) return builder.toString();
        /**
         * 此处得分设备类型判断，空调，暖通状态信息不同
         * */
        if (EnumDeviceType.TUYA_SWITCH.name().equals(device.getDeviceType())) {
            return getTuyaSwitchInfo(device);
        }
        if (!device.isPowOn()) {
            builder.append("关机");
            return builder.toString();
        }
        // Logs only; the returned text is unaffected.
        if (device.getDeviceAlias().equals("地暖空调2")) {
            Log.e("ContentValues", "RunMode:" + device.getRunMode());
        }
        if ("Floor_Warm".equals(device.getRunMode())) { //地暖模式 不显示风速
            Log.e("ContentValues", "RunMode为地暖不显示风速" + device.getRunMode());
            return getHotFloorInfo(device);
        }
        if (EnumDeviceType.AC.name().equals(device.getDeviceType())) {
            return getAcInfo(device);
        } else if (EnumDeviceType.HT.name().equals(device.getDeviceType())) {
            return getHtInfo(device);
        } else if (EnumDeviceType.AC_TWO_IN_ONE.name().equals(device.getDeviceType())) {
            return getAcFloorInfo(device);          //两联供信息
        }
        return builder.toString();
    }

    /**
     * 返回涂鸦智能按键的追加信息
     *
     * @param device
     * @return
     */
    private static String getTuyaSwitchInfo(RoomDevice device) {
        // Each child adds " alias state;". A change of "0" shows "不变" whatever the child status.
        // For example, child A on and child B with change "0" give " A 开; B 不变;".
        StringBuilder builder = new StringBuilder();
        if (device.getChildList() == null || device.getChildList().isEmpty()) return builder.toString();
        for (ZgbSwitchBean zgbSwitchBean : device.getChildList()) {
            //将标识名称追加
            builder.append(" ").append(zgbSwitchBean.getChildAlias()).append(" ");
            //将开关状态追加
            builder.append("0".equals(zgbSwitchBean.getChange()) ? "不变" : zgbSwitchBean.isChildStatus() ? "开" : "关").append(";");
        }
        return builder.toString();
    }


    /**
     * 获取当前device的运行状态
     *
     * @param device device
     * @return 返回的是模式、温度、风速
     */
    public static String getAcInfo(RoomDevice device) {
        // Builds mode, temperature and wind separated by "、". For example, a recognised mode named
        // M, a tempSetting of 0 and mute control Mutex give "M、23℃、静音".
        StringBuilder builder = new StringBuilder("");
        WORKMODE workMode = WORKMODE.fromTypeName(device.getRunMode());
        if (workMode != null) {
            builder.append(workMode.getName());
            builder.append("、");
        }
        // The temperature is left out only for the FUN mode. It is still shown when the mode is
        // unrecognised, and a setting of 0 is displayed as 23.
        if (workMode == null || !workMode.getName().equals(WORKMODE.FUN.getName())) {
            builder.append(device.getTempSetting() == 0 ? 23 : device.getTempSetting())
                    .append("℃");
            builder.append("、");
        }

        // Mutex or Strong mute control replaces the wind level in the text.
        if (TextUtils.equals(MuteControl.Mutex.name(), device.getMuteControl())) {
            builder.append("静音");
        } else if (TextUtils.equals(MuteControl.Strong.name(), device.getMuteControl())) {
            builder.append("强力");
        } else {
            builder.append(WINDLEVEL.fromTypeName(device.getWindSpeed()).getName());
        }
        return builder.toString();
    }

    /**
     * 返回两联供的信息 地暖/两联供
     */
    public static String getAcFloorInfo(RoomDevice device) {
        // Always produces mode, temperature (0 shown as 23) and wind level. Both branches below
        // append the wind level.
        StringBuilder builder = new StringBuilder("");
        WORKMODE workMode = WORKMODE.fromTypeName(device.getRunMode());
        builder.append(workMode.getName());

        builder.append("、");
        builder.append(device.getTempSetting() == 0 ? 23 : device.getTempSetting()).append("℃");

        if (!WORKMODE.HOT_FLOOR.getCode().equals(device.getRunMode())) {
            builder.append("、");
            builder.append(WINDLEVEL.fromTypeName(device.getWindSpeed()).getName());
        } else {
            builder.append("、");
            builder.append(WINDLEVEL.fromTypeName(device.getWindSpeed()).getName());
        }
        return builder.toString();
    }

    /**
     * 获取地暖的信息显示
     */
    public static String getHotFloorInfo(RoomDevice device) {
        // Mode and temperature only; no wind part, because getDeviceSetting sends Floor_Warm
        // devices here.
        StringBuilder builder = new StringBuilder("");
        WORKMODE workMode = WORKMODE.fromTypeName(device.getRunMode());
        builder.append(workMode.getName());

        builder.append("、");
        builder.append(device.getTempSetting() == 0 ? 23 : device.getTempSetting()).append("℃");
        return builder.toString();
    }

    /**
     * 获取当前device的运行状态
     *
     * @param device device
     * @return 返回的是模式、风速、智慧联动
     */
    public static String getHtInfo(RoomDevice device) {
        // Builds mode, then the mute label or the wind level, with no temperature. "智慧联动" is
        // appended when smart linkage is on.
        StringBuilder builder = new StringBuilder("");
        WORKMODE workMode = WORKMODE.fromHtTypeName(device.getRunMode());
        builder.append(workMode.getName());

        builder.append("、");
        if (TextUtils.equals(MuteControl.Mutex.name(), device.getMuteControl())) {
            builder.append("静音");
        } else if (TextUtils.equals(MuteControl.Strong.name(), device.getMuteControl())) {
            builder.append("强力");
        } else {
            builder.append(WINDLEVEL.fromTypeName(device.getWindSpeed()).getName());
        }
        if (device.isSmarkLinkageOn()) {
            builder.append("、").append("智慧联动");
        }
        return builder.toString();
    }

    /**
     * 判断名称是否需要更改
     *
     * @param name
     * @return
     */
    public static boolean isNeedChangeName(String name) {
        // True for an empty name or one of the preset autoNames, meaning the name may be replaced.
        // Any other name is kept.
        if (StringUtils.isEmpty(name)) return true;
        for (int i = 0; i < autoNames.length; i++) {
            if (TextUtils.equals(name, autoNames[i])) {
                return true;
            }
        }
        return false;
    }


    /**
     * Mutates the input spaces. Each space's deviceInfoDtos is replaced with a new list of its
     * controllable room devices, and every room device, controllable or not, gets selected set to
     * false.
     */
    public static List<SpaceInfo> getAllSpaceInfoWithDeviceList(List<SpaceInfo> spaceInfos) {
        List<SpaceInfo> result = new ArrayList<>();
        for (SpaceInfo spaceInfo : spaceInfos) {
            List<RoomDevice> deviceInfos = new ArrayList<>();
            spaceInfo.setDeviceInfoDtos(deviceInfos);
            List<RoomInfo> roomInfos = spaceInfo.getRoomList();
            if (roomInfos == null) {
                roomInfos = new ArrayList<>();
            }
            for (RoomInfo roomInfo : roomInfos) {
                List<RoomDevice> devices = roomInfo.getDeviceList();
                for (RoomDevice device : devices) {
                    device.setSelected(false);
                    if (isControlAbleDevice(device)) {
                        spaceInfo.getDeviceInfoDtos().add(device);
                    }
                }
            }
            // Spaces without any controllable room device are dropped. Devices previously held at
            // the space level are gone because the list was replaced.
            if (!spaceInfo.getDeviceInfoDtos().isEmpty()) {
                result.add(spaceInfo);
            }
        }
        // Sorts by spaceType ascending, so "1" comes before "2", and within a type by flag
        // descending as text. Collections.sort is stable, so ties keep their input order.
        Collections.sort(result, new Comparator<SpaceInfo>() {
            @Override
            public int compare(SpaceInfo s1, SpaceInfo s2) {
                if (!TextUtils.equals(s1.getSpaceType(), s2.getSpaceType())) {
                    return s1.getSpaceType().compareTo(s2.getSpaceType());
                } else if (!TextUtils.equals(s1.getFlag(), s2.getFlag())) {
                    return s2.getFlag().compareTo(s1.getFlag());
                } else {
                    return 0;
                }
            }
        });
        return result;
    }


    /**
     * 获取条件名称
     *
     * @param conditionInfo
     * @param deviceManager
     * @return
     */
    public static String getConditionName(ConditionInfo conditionInfo, DeviceManager deviceManager) {
        // An OPEN condition is shown as a switch name plus on or off. Every other condition type
        // is shown as its name, a comparison, a value and a unit.
        ConditionEnum conditionEnum = ConditionEnum.getModeByValue(conditionInfo.getConditionType());
        if (conditionEnum.equals(ConditionEnum.OPEN)) {
            StringBuilder builder = new StringBuilder();
            // When the condition has no child name, the alias is looked up by childSign among the
            // children of the device fetched from deviceManager. Every matching child is appended.
            if (TextUtils.isEmpty(conditionInfo.getChildName())) {
                RoomDevice device = deviceManager.getDeviceById(conditionInfo.getDeviceId());
                if (device != null && device.getChildList() != null) {
                    for (ZgbSwitchBean bean : device.getChildList()) {
                        if (TextUtils.equals(conditionInfo.getChildSign(), bean.getChildSign())) {
                            builder.append(bean.getChildAlias() + " ");
                        }
                    }
                }
            } else {
                builder.append(conditionInfo.getChildName() + " ");
            }

            // A condition value of "0" reads as off; any other value reads as on.
            return builder.append(conditionInfo.getConditionValue().equals("0") ? "关" : "开").toString();
        } else {
            String temp = "" + conditionEnum.getName();
            // Rule 1 appends "低于" and rule 2 appends "高于". Any other rule appends no comparison
            // word.
            switch (conditionInfo.getConditionRule()) {
                case 1:
                    temp += "低于";
                    break;
                case 2:
                    temp += "高于";
                    break;
            }
            String value = "";
            if (!TextUtils.isEmpty(conditionInfo.getContent())) {
                value = conditionInfo.getContent();
            }
            // For example, CO2 with rule 2 and content "800" gives the CO2 name followed by
            // "高于800ppm". MODE shows the work-mode name instead of a unit, and WIND shows a mute
            // label or the wind level's condition text.
            switch (conditionEnum) {
                case PM:
                    temp += (value + "μg/m³");
                    break;
                case CO2:
                    temp += (value + "ppm");
                    break;
                case HUM:
                    temp += (value + "%");
                    break;
                case JIA:
                    temp += (value + "mg/m³");
                    break;
                case T_VOC:
                    temp += (value + "mg/m³");
                    break;
                case TEMP:
                    temp += (value + "℃");
                    break;
                case TEMP_INDOOR:
                    temp += (value + "℃");
                    break;
                case MODE:
                    temp += WORKMODE.fromTypeName(value).getName();
                    break;
                case WIND:
                    if (TextUtils.equals(MuteControl.Mutex.name(), value)) {
                        temp += MuteControl.Mutex.getModeName();
                    } else if (TextUtils.equals(MuteControl.Strong.name(), value)) {
                        temp += MuteControl.Strong.getModeName();
                    } else {
                        temp += WINDLEVEL.fromTypeName(value).getCondition();
                    }
                    break;
            }
            return temp;
        }
    }


    /**
     * 温度条件：不限、低于、高于
     */
    public enum TempCondition {
        /**
         * Matched by id through fromTypeName against the int stored in SceneWeatherEntity. Id 0
         * means no temperature condition, and the getters above treat it as unset.
         */
        unlimited(0, "不限"),
        above(1, "低于"),
        below(2, "高于");

        private  int id;

        private  String value;

        TempCondition(int id, String value) {
            this.id = id;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public int getId() {
            return id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the constant whose id equals the argument, or null when none of ids 0, 1 or 2
         * match.
         */
        public static TempCondition fromTypeName(int name) {
            for (TempCondition condition : TempCondition.values()) {
                if (condition.getId() == name) {
                    return condition;
                }
            }
            return null;
        }
    }
}
