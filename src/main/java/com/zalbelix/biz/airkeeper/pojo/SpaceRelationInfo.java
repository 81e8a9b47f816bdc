package com.zalbelix.biz.airkeeper.pojo;

/**
 * A space the user belongs to; flag "1" marks the space the user created (master).
 */
public class SpaceRelationInfo {

    private String id;
    private String spaceId;
    private String spaceName;
    private String flag;
    private int memberCount;

    /**
     * Only the exact string "1" marks the master space.
     */
    public boolean isMaster() {
        return "1".equals(flag);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
