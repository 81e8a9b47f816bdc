/*
 * Carries a response whose payload is a list of scene entries. Each entry has a pool id, a scene
 * type, a name, a snapshot string and an enable flag, plus a toString that prints them.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

import java.util.List;

//场景名字 列表和快照信息
public class CustomScenesListBean extends HaierBaseResultBean {

    private List<CustomScenesListInfo> data;  //场景列表

    public List<CustomScenesListInfo> getData() {
        return data;
    }

    public void setData(List<CustomScenesListInfo> data) {
        this.data = data;
    }

    /**
     * Every field is plain data. The three ints default to 0 when never set, so an entry with no
     * enableFlag counts as invalid under the existing 1/0 convention.
     */
    public class CustomScenesListInfo {

        private int poolId;
        private int sceneType;
        private String sceneName;
        private String snapshot;
        private int enableFlag;  //1 有效, 0 无效


        public int getPoolId() {
            return poolId;
        }

        public void setPoolId(int poolId) {
            this.poolId = poolId;
        }

        public int getSceneType() {
            return sceneType;
        }

        public void setSceneType(int sceneType) {
            this.sceneType = sceneType;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public String getSnapshot() {
            return snapshot;
        }

        public void setSnapshot(String snapshot) {
            this.snapshot = snapshot;
        }

        public int getEnableFlag() {
            return enableFlag;
        }

        public void setEnableFlag(int enableFlag) {
            this.enableFlag = enableFlag;
        }

        /**
         * Prints fields in declaration order with the strings quoted, for example
         * CustomScenesListInfo{poolId=3, sceneType=1, sceneName='a', snapshot='null',
         * enableFlag=1}.
         */
        @Override
        public String toString() {
            return "CustomScenesListInfo{" +
                    "poolId=" + poolId +
                    ", sceneType=" + sceneType +
                    ", sceneName='" + sceneName + '\'' +
                    ", snapshot='" + snapshot + '\'' +
                    ", enableFlag=" + enableFlag +
                    '}';
        }
    }


}
