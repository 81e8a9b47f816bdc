/*
 * Wraps a response carrying one SlpSceneInfo payload; getData returns it as stored, or null if
 * unset.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import com.zalbelix.biz.airkeeper.pojo.SlpSceneInfo;

/**
 * description 获取睡眠为当前场景的 设备信息
 */
public class SleepSceneResultBean extends HaierBaseResultBean {
    private SlpSceneInfo data;

    public SlpSceneInfo getData() {
        return data;
    }

    public void setData(SlpSceneInfo data) {
        this.data = data;
    }
}
