/*
 * Holds one device's identity, configuration and last reported readings as a serializable bean,
 * and derives display and control decisions from those raw values. Most members are plain
 * accessors. The derived methods turn string flags into booleans, map numeric readings to grade
 * strings or warning thresholds, and fall back to default ModeUtils codes when a mode value is
 * empty. updateDevice merges a freshly received copy into a long-lived instance: it overwrites the
 * state fields and leaves the identity fields alone, so callers can refresh one object in place.
 * equals and hashCode depend only on deviceId, deviceCode, productId and subCode.
 */
package com.zalbelix.biz.airkeeper.pojo;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.enumFile.WindSpeedMode;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DeviceInfo implements Serializable {

    /**
     * Only isColdWaterE27 reads this field, and isE27HotWater reads it when isE27() is false.
     * updateDevice does not copy it, so an update keeps its current value.
     */
    private String e27RunMode;

    public String getE27RunMode() {
        return e27RunMode;
    }

    public void setE27RunMode(String e27RunMode) {
        this.e27RunMode = e27RunMode;
    }


    /**
     * 设备类型 0:空调+地暖,1:空调,2:地暖
     */
    private String equipmentType="2";

    /**
     * The field starts as "2", so a new instance, or one whose source never sets it, gives isFloor
     * and containsFloor true and containsAc false.
     */
    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }
    //是否在情景模式下执行
    private int enabledInScene;
    private int childCount;



    /**
     * For TUYA_SWITCH devices, updateDevice merges this list by each child's childSign instead of
     * replacing it.
     */
    private List<ZgbSwitchBean> childList;

    public int getEnabledInScene() {
        return enabledInScene;
    }

    public void setEnabledInScene(int enabledInScene) {
        this.enabledInScene = enabledInScene;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public List<ZgbSwitchBean> getChildList() {
        return childList;
    }

    public void setChildList(List<ZgbSwitchBean> childList) {
        this.childList = childList;
    }

    private int childOffCount;

    public int getChildOffCount() {
        return childOffCount;
    }

    public void setChildOffCount(int childOffCount) {
        this.childOffCount = childOffCount;
    }

    public int getChildOnCount() {
        return childOnCount;
    }

    public void setChildOnCount(int childOnCount) {
        this.childOnCount = childOnCount;
    }

    private int childOnCount;
    //子设备列表
    private List<DeviceInfo> subDevicelist;

    public List<DeviceInfo> getSubDevicelist() {
        return subDevicelist;
    }

    public void setSubDevicelist(List<DeviceInfo> subDevicelist) {
        this.subDevicelist = subDevicelist;
    }

    /**
     * getId/setId and getBindId/setBindId all read and write this one field. It is not part of
     * equals or hashCode.
     */
    private String id;// 唯一ID

    private String deviceId;// 设备ID
    private String deviceAlias;// 设备别名
    private String deviceCode;// 设备MAC
    private String deviceType;// 设备类型
    private String productId;// 产品ID
    private String onLineStatus;// 在线状态
    private String switchStatus;//设备开关状态

    public boolean isTempSettingChanged() {
        return tempSettingChanged;
    }

    public void setTempSettingChanged(boolean tempSettingChanged) {
        this.tempSettingChanged = tempSettingChanged;
    }

    private boolean tempSettingChanged;

    private int subDeviceCount;

    public int getSubDeviceCount() {
        return subDeviceCount;
    }

    public void setSubDeviceCount(int subDeviceCount) {
        this.subDeviceCount = subDeviceCount;
    }

    private String subCode;// 子设备编号

    private double indoorTemp;//当前室温

    private double tempSetting;//温度设定

    /**
     * updateDevice fills this field from the source's tempSetting, not from the source's
     * temperature, so after an update it equals tempSetting.
     */
    private double temperature;

    private double tempCurrent;

    public String getAirIndex() {
        return airIndex;
    }

    public void setAirIndex(String airIndex) {
        this.airIndex = airIndex;
    }

    private String airIndex;//空气质量等级
    public String getReportHz() {
        return reportHz;
    }

    public void setReportHz(String reportHz) {
        this.reportHz = reportHz;
    }

    private String reportHz;//数据上报间隔

    public float gettVoc() {
        return tVoc;
    }

    public void settVoc(float tVoc) {
        this.tVoc = tVoc;
    }

    private float tVoc;//tvoc值

    public String getChargeState() {
        return chargeState;
    }
    /**
     * The match is exact and case-sensitive: only "ON" counts, and null or "on" gives false.
     */
    public boolean isCharging() {
        return "ON".equals(chargeState);
    }

    public void setChargeState(String chargeState) {
        this.chargeState = chargeState;
    }

    private String chargeState;//充电状态

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    private String tempUnit;//温度单位

    public String gettVocUnit() {
        return tVocUnit;
    }

    public void settVocUnit(String tVocUnit) {
        this.tVocUnit = tVocUnit;
    }

    private String tVocUnit;//tvoc单位

    public String getStrainerCleanReset() {
        return strainerCleanReset;
    }

    public void setStrainerCleanReset(String strainerCleanReset) {
        this.strainerCleanReset = strainerCleanReset;
    }

    public String getStrainerReplaceReset() {
        return strainerReplaceReset;
    }

    public void setStrainerReplaceReset(String strainerReplaceReset) {
        this.strainerReplaceReset = strainerReplaceReset;
    }

    private String strainerCleanReset;//滤网清洗复位
    private String strainerReplaceReset;//滤网更换复位
    private String halfDegreeSettingStatus;//半度温控状态

    public String getHalfDegreeSettingStatus() {
        return halfDegreeSettingStatus;
    }

    public void setHalfDegreeSettingStatus(String halfDegreeSettingStatus) {
        this.halfDegreeSettingStatus = halfDegreeSettingStatus;
    }
    /**
     * Only the string "1" enables half-degree control. null, "" or any other value gives false.
     */
    public boolean isSupportHalfDegreeTemp() {
        return "1".equals(halfDegreeSettingStatus);
    }

    private String sterilizeStatus;//灭菌状态
    private String disinfectWind;//灭菌风
    private String systemSelfCleaningFinishFlag;//自清洁是否完成
    private long disinfectWindStartTime;//灭菌风开启时间

    public int getStrainerCleanProgress() {
        return strainerCleanProgress;
    }

    public void setStrainerCleanProgress(int strainerCleanProgress) {
        this.strainerCleanProgress = strainerCleanProgress;
    }

    public int getStrainerUseProgress() {
        return strainerUseProgress;
    }

    public void setStrainerUseProgress(int strainerUseProgress) {
        this.strainerUseProgress = strainerUseProgress;
    }

    /**
     * The code expects both values in 0..100, because the "need" values are 100 minus these.
     * Nothing clamps them: a progress of 120 gives -20, which still counts as needing attention.
     */
    private int strainerCleanProgress;//滤网清洗进度
    private int strainerUseProgress;//滤网使用进度
    private String smartLinkage;

    public String getSmartLinkage() {
        return smartLinkage;
    }

    public void setSmartLinkage(String smartLinkage) {
        this.smartLinkage = smartLinkage;
    }

    public double getTempCurrent() {
        return tempCurrent;
    }
    public void setTempCurrent(double temps) {
        this.tempCurrent = temps;
    }
    /**
     * Only "1" counts as on, so null or "0" both give false.
     */
    public boolean isSmarkLinkageOn(){
        return "1".equals(smartLinkage);
    }


    /**
     * Reports a fault from the keys of errors alone. The values are only logged.
     */
    public boolean hasError(){
        // A missing map means no fault is known, not an error state.
        if(errors==null){
            return false;
        }
        // An empty map also means no fault. Checking for it first guarantees the loop below runs
        // at least once.
        if(errors.keySet().size()==0){
            return false;
        }
        // 只判断第一个故障码
        for (String key : errors.keySet()){
            // The entry is logged at error level on every call, whatever the result.
            Log.e("Statistics","getErrors:key= "+key+" and value= "+errors.get(key));
            // The method returns inside the first iteration, so only the first key in the map's
            // iteration order decides. For a HashMap that order is not the insertion order. A key
            // of "0" or "" gives false, and a key such as "5" gives true.
            return !"0".equals(key)&&!TextUtils.isEmpty(key);
        }

        return true;
    }

    /**
     * Remaining clean life is 100 minus clean progress. For example, progress 85 gives 15.
     */
    public int getStrainerNeedCleanValue(){
        return 100 - strainerCleanProgress;
    }

    public int getStrainerNeedReplaceValue(){
        return 100 - strainerUseProgress;
    }

    /**
     * The threshold is inclusive. Progress 80 gives a need value of 20, which is true. Progress 79
     * gives 21, which is false.
     */
    public boolean needClean(){
        return getStrainerNeedCleanValue() <= 20;
    }

    public boolean needReplace(){
        return getStrainerNeedReplaceValue() <= 20;
    }

    //是否有告警
    public boolean hasWarn(){
        // These are the same two inclusive tests as needClean and needReplace, combined with OR,
        // so either filter condition alone raises a warning.
        return getStrainerNeedCleanValue() <= 20 ||getStrainerNeedReplaceValue() <= 20;
    }

    /**
     * This is the same test as needClean, using the clean-progress value.
     */
    public boolean hasLwqxWarn(){
        return getStrainerNeedCleanValue() <= 20;
    }
    /**
     * This is the same test as needReplace, using the use-progress value.
     */
    public boolean hasLwghWarn(){
        return getStrainerNeedReplaceValue() <= 20;
    }

    public Map<String, String> getErrors() {
        return errors;
    }

    public void setErrors(Map<String, String> errors) {
        this.errors = errors;
    }

    /**
     * Fault entries are keyed by fault code. hasError looks only at the first key. updateDevice
     * assigns the source's map by reference, so both objects then share one map.
     */
    private Map<String, String> errors;//故障

    private float pmValue;
    private float formaldehyde;
    private float carbonDioxide;
    private String muteControl;

    public float getPmValue() {
        return pmValue;
    }

    public void setPmValue(float pmValue) {
        this.pmValue = pmValue;
    }

    public float getFormaldehyde() {
        return formaldehyde;
    }

    public void setFormaldehyde(float formaldehyde) {
        this.formaldehyde = formaldehyde;
    }

    public float getCarbonDioxide() {
        return carbonDioxide;
    }

    public void setCarbonDioxide(float carbonDioxide) {
        this.carbonDioxide = carbonDioxide;
    }

    /**
     * The thresholds are strict. 75.0 returns "良" and 75.1 returns "差". 35.0 returns "优" and 50
     * returns "良".
     */
    public String getPmGrade() {
        if (pmValue > 75.0F) {
            return "差";
        }
        if (pmValue > 35.0F) {
            return "良";
        }
        return "优";
    }

    public String getCo2Grade() {
        // Values above 800 return "差" and values above 400 return "良". Exactly 400 returns "优",
        // and 600 returns "良".
        if (carbonDioxide > 800.0F) {
            return "差";
        }
        if (carbonDioxide > 400.0F) {
            return "良";
        }
        return "优";
    }

    //甲醛等级
    public String getJqGrade() {
        // Values above 1.0 return "差" and values above 0.5 return "良". For example, 0.8 returns
        // "良" and 0.5 returns "优".
        if (formaldehyde > 1.0F) {
            return "差";
        }
        if (formaldehyde > 0.5F) {
            return "良";
        }
        return "优";
    }

    //室内温湿度是否在舒适范围内
    public boolean isShushi() {
        // Both ranges are inclusive. Humidity 65 with temperature 27 is comfortable. Humidity 44.9
        // fails whatever the temperature, and so does any temperature outside 20..27.
        if (indoorHumidity >= 45.0 && indoorHumidity <= 65.0) {
            if (indoorTemp >= 20.0 && indoorTemp <= 27.0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAirGuard() {
        // A reading of exactly 0 is treated as absent. If all three sensors read 0, the device is
        // taken to have no air-quality function.
        return pmValue != 0.0F || carbonDioxide != 0.0F || formaldehyde != 0.0F;
    }

    public boolean hasMuteControlFun() {
        // Only the presence of a mute value is checked, so "OFF" still counts as supporting the
        // function. Null or "" means no support.
        return !TextUtils.isEmpty(muteControl);
    }

    public String getMuteControl() {
        return muteControl;
    }

    public void setMuteControl(String muteControl) {
        this.muteControl = muteControl;
    }


    private double indoorHumidity;// 室内湿度
    private double humiditySetting;// 湿度设置值
    //湿度开关
    private String humidityEnableMode;
    //湿度控制模式
    private String humidityMode;

    public String getSmartBreeze() {
        return smartBreeze;
    }

    public void setSmartBreeze(String smartBreeze) {
        this.smartBreeze = smartBreeze;
    }

    public boolean hasSmartBreeze() {
        // This tests whether the feature exists, not whether it is on. isSmartBreezeOn needs
        // exactly "ON".
        return !TextUtils.isEmpty(smartBreeze);
    }

    public boolean isSmartBreezeOn() {
        return "ON".equals(smartBreeze);

    }

    private String smartBreeze;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    private String createTime;

    public int getProductClass() {
        return productClass;
    }

    public void setProductClass(int productClass) {
        this.productClass = productClass;
    }

    private int productClass;

    public int getBattery() {//电量
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    private int battery;

    public String getWindSpeedMode() {
        return windSpeedMode;
    }

    public String getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(String signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    //信号强度
    private String signalIntensity;

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    //上报时间
    private long reportTime;

    public void setWindSpeedMode(String windSpeedMode) {
        this.windSpeedMode = windSpeedMode;
    }

    private String windSpeedMode;//风速模式
    public String getHumidityEnableMode() {
        return humidityEnableMode;
    }

    public void setHumidityEnableMode(String humidityEnableMode) {
        this.humidityEnableMode = humidityEnableMode;
    }

    public String getHumidityMode() {
        return humidityMode;
    }

    public void setHumidityMode(String humidityMode) {
        this.humidityMode = humidityMode;
    }

    public double getHumiditySetting() {
        return humiditySetting;
    }
    public int getHumiditySettingInt() {
        // Double.intValue truncates toward zero. 55.9 becomes 55, and -0.5 becomes 0.
        return Double.valueOf(getHumiditySetting()).intValue();
    }
    public void setHumiditySetting(double humiditySetting) {
        this.humiditySetting = humiditySetting;
    }

    public double getIndoorHumidity() {
        return indoorHumidity;
    }

    public void setIndoorHumidity(double indoorHumidity) {
        this.indoorHumidity = indoorHumidity;
    }

    private String algorithmSign;

    public String getAlgorithmSign() {
        return algorithmSign;
    }

    public void setAlgorithmSign(String algorithmSign) {
        this.algorithmSign = algorithmSign;
    }

    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    private String dataSource;// 数据来源

    // 组件类型
    public String getComponentType() {
        return componentType;
    }
    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }
    private String componentType;


    public String getSuitStatus() {
        return suitStatus;
    }

    public void setSuitStatus(String suitStatus) {
        this.suitStatus = suitStatus;
    }

    private String suitStatus;//整机状态

    public ModeUtils.AI_MODE getAIMode() {
        // Maps the raw suitStatus string through ModeUtils.AI_MODE.fromTypeName. The result for
        // null or unknown strings depends on that method.
        return ModeUtils.AI_MODE.fromTypeName(suitStatus);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This is an alias of getId. Both return the same id field.
     */
    public String getBindId() {
        return id;
    }

    public void setBindId(String id) {
        this.id = id;
    }
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The display name is the alias itself. Null stays null.
     */
    public String getDeviceName() {
        return getDeviceAlias();
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceType() {
        // Null becomes "", so equals checks such as getNoNulRunMode and isAcFloorDevice can run
        // without a null guard on the result.
        return deviceType == null ? "" : deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isWifi(){
        // The comparison ignores case and is made against a fixed product id. A null productId
        // gives false, because equalsIgnoreCase(null) returns false.
        return "19fcfe0bb10851c7".equalsIgnoreCase(getProductId());
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;


    }

    public boolean isPowOn() {
        // TextUtils.equals is null-safe, so a missing switchStatus simply reads as off.
        return TextUtils.equals(ModeUtils.STATUS.ON.getCode(), getSwitchStatus());
    }
    public boolean isPowOn(String switchStatus) {
        // This applies the same test to a status string the caller passes in, without touching
        // this object's state.
        return TextUtils.equals(ModeUtils.STATUS.ON.getCode(), switchStatus);
    }
    public void setPowOn(Boolean powOn) {
        // powOn must not be null, because unboxing a null Boolean throws NullPointerException.
        // Otherwise the field gets the ON or OFF code.
        setSwitchStatus((powOn ? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF).getCode());
    }

    public boolean isOnline() {
        // Online status uses the same ON code as the power switch. Null or any other value means
        // offline.
        return TextUtils.equals(ModeUtils.STATUS.ON.getCode(), getOnLineStatus());
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public double getIndoorTemp() {
        return indoorTemp;
    }

    public void setIndoorTemp(double indoorTemp) {
        this.indoorTemp = indoorTemp;
    }

    public double getTempSetting() {
        return tempSetting;
    }

    public void setTempSetting(double tempSetting) {
        this.tempSetting = tempSetting;
    }


    /**
     * 获取设定温度Int类型，舍弃小数位
     */
    public int getTempSettingInt() {
        // Truncation drops the half degree. 26.5 gives 26, so the half step is lost even when
        // isSupportHalfDegreeTemp is true.
        return Double.valueOf(getTempSetting()).intValue();
    }

    private String windSpeed;

    public String getWindSpeed() {
        return windSpeed;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public ModeUtils.WINDLEVEL getWindLevel() {
        // This uses the raw windSpeed, not getNoNulWindSpeed, so an empty speed reaches
        // fromTypeName as is.
        return ModeUtils.WINDLEVEL.fromTypeName(getWindSpeed());
    }


    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }


    private double outdoorTemp;

    public double getOutdoorTemp() {
        return outdoorTemp;
    }

    public void setOutdoorTemp(double outdoorTemp) {
        this.outdoorTemp = outdoorTemp;
    }

    private String runMode;//工况模式

    public String getRunMode() {
        return runMode;
    }

    //工况模式为空时按设备类型返回默认模式
    public String getNoNulRunMode() {
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(runMode)) {
            // AC devices default to the COLD code and HT devices to Wind_Fresh. getDeviceType
            // never returns null, so these comparisons are safe.
            if (ModeUtils.EnumDeviceType.AC.name().equals(getDeviceType())) {
                return ModeUtils.WORKMODE.COLD.getCode();
            } else if (ModeUtils.EnumDeviceType.HT.name().equals(getDeviceType())) {
                return ModeUtils.WORKMODE.Wind_Fresh.getCode();
            }
            // Any other or empty device type also falls back to COLD.
            return ModeUtils.WORKMODE.COLD.getCode();
        }
        return runMode;
    }

    //风速为空时按风速模式返回默认风速
    public String getNoNulWindSpeed() {
        // When no speed is reported, the default depends on the speed scale in windSpeedMode.
        if (TextUtils.isEmpty(windSpeed)) {
            // Seven_Stage and Five_Stage scales start at the first level. Every other mode,
            // including a null one, falls back to LOW.
            if (WindSpeedMode.Seven_Stage.name().equals(getWindSpeedMode()) || WindSpeedMode.Five_Stage.name().equals(getWindSpeedMode())) {
                return ModeUtils.WINDLEVEL.first.getCode();
            } else {
                return ModeUtils.WINDLEVEL.LOW.getCode();
            }
        }
        return windSpeed;
    }

    public ModeUtils.WORKMODE getWorkMode() {
        // Decodes the raw runMode, not getNoNulRunMode, through the general WORKMODE table.
        return ModeUtils.WORKMODE.fromTypeName(getRunMode());
    }

    public ModeUtils.WORKMODE getHtWorkMode() {
        // Decodes the same runMode through the separate HT table, fromHtTypeName, which can map
        // codes differently.
        return ModeUtils.WORKMODE.fromHtTypeName(getRunMode());
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public void setHotCold(boolean isHot) {
        // This writes runMode directly with only the HOT or COLD code. Any other mode such as
        // Wind_Fresh is overwritten.
        this.runMode = (isHot ? ModeUtils.WORKMODE.HOT : ModeUtils.WORKMODE.COLD).getCode();
    }

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public String getSystemSelfCleaningFinishFlag() {
        return systemSelfCleaningFinishFlag;
    }

    public void setSystemSelfCleaningFinishFlag(String systemSelfCleaningFinishFlag) {
        this.systemSelfCleaningFinishFlag = systemSelfCleaningFinishFlag;
    }
    public long getDisinfectWindStartTime() {
        return disinfectWindStartTime;
    }

    public void setDisinfectWindStartTime(long disinfectWindStartTime) {
        this.disinfectWindStartTime = disinfectWindStartTime;
    }

    public String getDisinfectWindStartFlag() {
        return disinfectWindStartFlag;
    }

    public void setDisinfectWindStartFlag(String disinfectWindStartFlag) {
        this.disinfectWindStartFlag = disinfectWindStartFlag;
    }
    private String disinfectWindStartFlag;//自清洁灭菌风标志




    //按数据来源判断是否家用健康设备
    public boolean isHealthHomeDevice() {
        // A device counts as home-health when its dataSource matches one of three enum names
        // exactly. A null source gives false.
        return TextUtils.equals(ModeUtils.EnumDataSource.G4_HOME.name(), getDataSource())
                || TextUtils.equals(ModeUtils.EnumDataSource.G4_CTAH.name(), getDataSource())
                || TextUtils.equals(ModeUtils.EnumDataSource.NB_CHINA_MOBILE.name(), getDataSource());
    }

    public boolean isHealthVrfDevice() {
        // Only the G4_COMMERCIAL data source qualifies.
        return TextUtils.equals(ModeUtils.EnumDataSource.G4_COMMERCIAL.name(), getDataSource());
    }

    public boolean isAcFloorDevice() {
        // This checks deviceType. isAcFloor, by contrast, checks equipmentType "0", and the two
        // can disagree.
        return TextUtils.equals(ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name(), getDeviceType());
    }

    //E27 运行模式是否为制冷
    public boolean isColdWaterE27() {
        // A null or other e27RunMode gives false. The COLD code's equals handles a null argument.
        return ModeUtils.WORKMODE.COLD.getCode().equals(getE27RunMode());
    }
    //读取本地保存的冷热状态
    public boolean isHotWater() {
        // The result comes from app-wide SharedPreferences through SPUtils, not from this object.
        // Every DeviceInfo therefore answers the same, and a missing "is_hot" key reads as false.
        // The preference is read once for the log and once for the result.
        Log.e("DeviceInfo:","getRunMode():"+SPUtils.getInstance().getBoolean("is_hot"));
       return  SPUtils.getInstance().getBoolean("is_hot");//控制制冷制热显示的
    }

    //E27 运行模式是否为制热
    public boolean isE27HotWater() {

        Log.e("DeviceInfo:","getE27RunMode():"+ModeUtils.WORKMODE.HOT.getCode().equals(isE27()?getRunMode():getE27RunMode()));
        // External (OUTTER) components use the main runMode. All others use e27RunMode. The log
        // line above evaluates the same expression once more.
        return ModeUtils.WORKMODE.HOT.getCode().equals(isE27()?getRunMode():getE27RunMode());
    }


    public boolean containsAc(){
        // Equipment types "0" (air conditioner plus floor heating) and "1" (air conditioner) both
        // include the air conditioner.
        return "0".equals(getEquipmentType())||"1".equals(getEquipmentType());
    }
    public boolean isAcFloor(){
        // Only "0", the combined type, counts.
        return "0".equals(getEquipmentType());
    }
    public boolean isFloor(){
        // Only "2" counts. This is the field's default, so an unset instance is treated as floor
        // heating only.
        return "2".equals(getEquipmentType());
    }

    public boolean containsFloor(){
        // Types "0" and "2" both include floor heating.
        return "0".equals(getEquipmentType())||"2".equals(getEquipmentType());
    }
    /**
     * 组件类型是否为外置
     */
    public boolean isE27() {
        // The check is exact and case-sensitive against "OUTTER". A null componentType gives
        // false.
        if("OUTTER".equals(getComponentType())) {
            return true;
        }
        return false;
    }
    public static boolean isHotWater(String runMode){
        // This static overload tests a given mode string. It does not read the shared "is_hot"
        // preference that the instance isHotWater() uses.
        return ModeUtils.WORKMODE.HOT.getCode().equals(runMode);
    }
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;}
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceInfo that = (DeviceInfo) o;
        // Identity is the four device keys, each compared null-safely. Two objects with equal keys
        // are equal even when their readings differ.
        return Objects.equals(deviceId, that.deviceId) &&
                        Objects.equals(deviceCode, that.deviceCode) &&
                        Objects.equals(productId, that.productId) &&
                        Objects.equals(subCode, that.subCode);
    }

    @Override
    public int hashCode() {
        // The hash uses the same four fields as equals. Changing any of them while the object sits
        // in a HashSet or HashMap key makes it unreachable there.
        return Objects.hash(deviceId, deviceCode, productId, subCode);
    }


    @Override
    public String toString() {
        return "DeviceInfo{" +
                "id='" + id + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceAlias='" + deviceAlias + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", productId='" + productId + '\'' +
                ", onLineStatus='" + onLineStatus + '\'' +
                ", switchStatus='" + switchStatus + '\'' +
                ", subCode='" + subCode + '\'' +
                ", indoorTemp=" + indoorTemp +
                ", tempSetting=" + tempSetting +
                ", temperature=" + temperature +
                ", tempCurrent=" + tempCurrent +
                ", windSpeed='" + windSpeed + '\'' +
                ", outdoorTemp=" + outdoorTemp +
                ", runMode='" + runMode + '\'' +
                ", e27RunMode='" + e27RunMode + '\'' +
                ", isSelected=" + isSelected +
                ", suitStatus='" + suitStatus + '\'' +
                ", dataSource='" + dataSource + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", devId='" + devId + '\'' +
                ", algorithmSign='" + algorithmSign + '\'' +
                ", signalIntensity='" + signalIntensity + '\'' +
                ", productClass=" + productClass +
                ", windSpeedMode='" + windSpeedMode + '\'' +
                ", humidityEnableMode='" + humidityEnableMode + '\'' +
                ", humidityMode='" + humidityMode + '\'' +
                ", humiditySetting=" + humiditySetting +
                ", indoorHumidity=" + indoorHumidity +
                ", battery=" + battery +
                ", reportTime=" + reportTime +
                ", createTime='" + createTime + '\'' +
                ", muteControl='" + muteControl + '\'' +
                ", smartBreeze='" + smartBreeze + '\'' +
                ", pmValue=" + pmValue +
                ", formaldehyde=" + formaldehyde +
                ", carbonDioxide=" + carbonDioxide +
                ", strainerCleanReset='" + strainerCleanReset + '\'' +
                ", strainerReplaceReset='" + strainerReplaceReset + '\'' +
                ", strainerCleanProgress=" + strainerCleanProgress +
                ", strainerUseProgress=" + strainerUseProgress +
                ", smartLinkage='" + smartLinkage + '\'' +
                ", errors=" + errors +
                ", halfDegreeSettingStatus='" + halfDegreeSettingStatus + '\'' +
                '}';
    }

    /**
     * device must not be null. State and reading fields are copied from it, while id, deviceId,
     * deviceAlias, deviceCode, deviceType, productId and subCode stay as they are. e27RunMode,
     * equipmentType, componentType, dataSource, suitStatus and outdoorTemp are not copied either.
     * Null values from the source overwrite existing values.
     */
    public void updateDevice(DeviceInfo device){
        this.setOnLineStatus(device.getOnLineStatus());
        this.setSwitchStatus(device.getSwitchStatus());
        this.setRunMode(device.getRunMode());
        this.setTempSetting(device.getTempSetting());
        this.setTemperature(device.getTempSetting());
        this.setTempCurrent(device.getTempCurrent());
        this.setWindSpeedMode(device.getWindSpeedMode());
        this.setWindSpeed(device.getWindSpeed());
        this.setIndoorTemp(device.getIndoorTemp());
        this.setMuteControl(device.getMuteControl());
        this.setSmartBreeze(device.getSmartBreeze());
        this.setPmValue(device.getPmValue());
        this.setFormaldehyde(device.getFormaldehyde());
        this.setCarbonDioxide(device.getCarbonDioxide());
        this.setIndoorHumidity(device.getIndoorHumidity());
        this.setHumiditySetting(device.getHumiditySetting());
        this.setHumidityMode(device.getHumidityMode());
        this.setHumidityEnableMode(device.getHumidityEnableMode());
        this.setHalfDegreeSettingStatus(device.getHalfDegreeSettingStatus());
        this.setSmartLinkage(device.getSmartLinkage());
        this.setStrainerCleanProgress(device.getStrainerCleanProgress());
        this.setStrainerUseProgress(device.getStrainerUseProgress());
        // The source's map reference is stored directly, so a later change to either object's
        // error map shows in both.
        this.setErrors(device.getErrors());
        this.setBattery(device.getBattery());
        this.setSignalIntensity(device.getSignalIntensity());//信号
        this.settVoc(device.gettVoc());
        this.setReportHz(device.getReportHz());//数据上报间隔
        this.setChargeState(device.getChargeState());//充电状态
        this.setSterilizeStatus(device.getSterilizeStatus());
        this.setDisinfectWind(device.getDisinfectWind());
        this.setDisinfectWindStartFlag(device.getDisinfectWindStartFlag());
        this.setDisinfectWindStartTime(device.getDisinfectWindStartTime());
        this.setSystemSelfCleaningFinishFlag(device.getSystemSelfCleaningFinishFlag());
        // Report time is refreshed only when the incoming device is of type SENSOR. Other types
        // keep their previous reportTime.
        if(ModeUtils.EnumDeviceType.SENSOR.name().equals(device.getDeviceType())){
            this.setReportTime(device.getReportTime());//上报时间
        }
        if(ModeUtils.EnumDeviceType.TUYA_SWITCH.name().equals(device.getDeviceType())){
            // With no local list, the source's list reference is adopted whole, and the two
            // objects then share it.
            if(getChildList()==null){
                this.setChildList(device.getChildList());
            }else if(device.getChildList()!=null){
                for (ZgbSwitchBean childBean : device.getChildList()) {
                    for (ZgbSwitchBean oldChild : this.getChildList()) {
                        // Children are matched by childSign with null-safe equality. The first
                        // local child whose sign matches receives the new status.
                        if(TextUtils.equals(oldChild.getChildSign(),childBean.getChildSign())) {
                            oldChild.setChildStatus(childBean.isChildStatus());
                            // The break stops at the first match, so if signs repeat, later local
                            // duplicates are not updated.
                            break;
                        }
                    }
                }

            }
        }
    }


}
