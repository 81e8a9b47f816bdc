/*
 * Models one linkage rule: a name, int type and flag fields, a time window and week rule as
 * strings, two strings of scene ids, a list of conditions and a list of devices. All values are
 * stored as given by the setters; nothing here checks that the window is ordered, that the id
 * strings parse, or that the lists agree with each other.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * An AI linkage: when its conditions hold within its time window, it runs scenes and sets devices.
 */
public class AILinkageInfo {

    private String aiSceneName;
    private int sceneType;
    /**
     * enableFlag, enableNotify and deleteFlag are ints, not booleans, so each reads 0 when never
     * set and accepts any value.
     */
    private int enableFlag;
    private int enableNotify;
    private int deleteFlag;
    /**
     * Both bounds are unparsed strings; comparing them as times needs parsing outside this class.
     */
    private String startTime;
    private String endTime;
    private String weekRule;
    // 内置情景 id，逗号分隔
    private String regularScene;
    // 自定义情景 id，逗号分隔
    private String customScene;
    /**
     * Null until set, while deviceList starts as an empty list.
     */
    private List<ConditionInfo> conditionList;
    // empty, not null, on a new linkage: the action screen opens only once a device list exists
    private List<LinkageDevice> deviceList = new ArrayList<>();

    public String getAiSceneName() {
        return aiSceneName;
    }

    public void setAiSceneName(String aiSceneName) {
        this.aiSceneName = aiSceneName;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(int enableFlag) {
        this.enableFlag = enableFlag;
    }

    public int getEnableNotify() {
        return enableNotify;
    }

    public void setEnableNotify(int enableNotify) {
        this.enableNotify = enableNotify;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWeekRule() {
        return weekRule;
    }

    public void setWeekRule(String weekRule) {
        this.weekRule = weekRule;
    }

    /**
     * Returns the raw id string; splitting it into ids is left to the caller.
     */
    public String getRegularScene() {
        return regularScene;
    }

    public void setRegularScene(String regularScene) {
        this.regularScene = regularScene;
    }

    public String getCustomScene() {
        return customScene;
    }

    public void setCustomScene(String customScene) {
        this.customScene = customScene;
    }

    public List<ConditionInfo> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<ConditionInfo> conditionList) {
        this.conditionList = conditionList;
    }

    public List<LinkageDevice> getDeviceList() {
        return deviceList;
    }

    /**
     * Stores the given reference, null included, so the empty list created at construction holds
     * only until this is called.
     */
    public void setDeviceList(List<LinkageDevice> deviceList) {
        this.deviceList = deviceList;
    }
}
