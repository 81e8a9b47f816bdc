package com.zalbelix.biz.airkeeper.pojo;

/**
 * Extra content of a push message: the scene event it reports.
 */
public class JPushMsgBean {

    // SCENES_MODE 的 modeCode
    private int evenType;
    private String poolId;
    private String title;

    public int getEvenType() {
        return evenType;
    }

    public void setEvenType(int evenType) {
        this.evenType = evenType;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
