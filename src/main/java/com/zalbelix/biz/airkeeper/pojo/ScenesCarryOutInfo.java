package com.zalbelix.biz.airkeeper.pojo;

import java.util.List;

/**
 * Request body for carrying out a scene on a list of devices.
 */
public class ScenesCarryOutInfo {

    private String sceneType;
    private List<RegularDtoListEntity> regularDtoList;

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public List<RegularDtoListEntity> getRegularDtoList() {
        return regularDtoList;
    }

    public void setRegularDtoList(List<RegularDtoListEntity> regularDtoList) {
        this.regularDtoList = regularDtoList;
    }
}
