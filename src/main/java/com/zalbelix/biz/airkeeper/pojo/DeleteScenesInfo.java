/*
 * Pairs a device pool number with a list of SceneDeviceEntity items, each of which carries just a
 * device id.
 */
package com.zalbelix.biz.airkeeper.pojo;

import java.util.List;

public class DeleteScenesInfo {

    /**
     * A primitive, so an unset pool id reads as 0.
     */
    private int poolId;
    private List<SceneDeviceEntity> sceneCustomDeviceList;

    public int getPoolId() {

        return poolId;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    public List<SceneDeviceEntity> getSceneCustomDeviceList() {
        return sceneCustomDeviceList;
    }

    public void setSceneCustomDeviceList(List<SceneDeviceEntity> sceneCustomDeviceList) {
        this.sceneCustomDeviceList = sceneCustomDeviceList;
    }

    /**
     * A static nested class, so it can be created without a DeleteScenesInfo. Both constructors
     * are offered; the empty one leaves deviceId null.
     */
    public static class SceneDeviceEntity {

        private String deviceId;

        public SceneDeviceEntity(String deviceId) {
            this.deviceId = deviceId;
        }

        public SceneDeviceEntity() {
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
