/*
 * Records one sleep run as plain fields: start and end times, two int modes, and the covered room
 * names joined into one string.
 */
package com.zalbelix.biz.airkeeper.pojo;

/**
 * One sleep scene run: its time span (epoch milliseconds) and the rooms it covers.
 */
public class SleepListInfo {

    private int id;
    /**
     * Longs, so epoch milliseconds fit; an int would overflow after about 24.8 days of
     * milliseconds (2^31 ms).
     */
    private long startTime;
    private long endTime;
    // 0: 普通执行, 1: AI 模式
    private int invokeFlag;
    // 0: 推荐睡眠, 其它: 自定义睡眠
    private int customFlag;
    // 房间名，逗号分隔
    private String roomNameList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getInvokeFlag() {
        return invokeFlag;
    }

    public void setInvokeFlag(int invokeFlag) {
        this.invokeFlag = invokeFlag;
    }

    public int getCustomFlag() {
        return customFlag;
    }

    public void setCustomFlag(int customFlag) {
        this.customFlag = customFlag;
    }

    /**
     * Returns the single joined string, which a caller splits on commas to get separate names; a
     * null field is returned as null.
     */
    public String getRoomNameList() {
        return roomNameList;
    }

    public void setRoomNameList(String roomNameList) {
        this.roomNameList = roomNameList;
    }
}
