/*
 * RoomDevice variant that adds a pool id plus child-type label, status, alias and change flag, and
 * copies itself through RoomDevice.cloneLink.
 */
package com.zalbelix.biz.airkeeper.pojo;

public class LinkageDevice extends RoomDevice
{
    private int poolId;
    // 子类型标签
    private String childSign;
    // 子类型状态
    private boolean childStatus;
    // 子类型别名
    private String childAlias;

    /**
     * Kept as a String, not a boolean.
     */
    private String isChange;

    public int getPoolId()
    {
        return poolId;
    }

    public void setPoolId(int poolId)
    {
        this.poolId = poolId;
    }

    public String getChildSign()
    {
        return childSign;
    }

    public void setChildSign(String childSign)
    {
        this.childSign = childSign;
    }

    public boolean isChildStatus()
    {
        return childStatus;
    }

    public void setChildStatus(boolean childStatus)
    {
        this.childStatus = childStatus;
    }

    public String getIsChange()
    {
        return isChange;
    }

    public void setIsChange(String isChange)
    {
        this.isChange = isChange;
    }

    public String getChildAlias()
    {
        return childAlias;
    }

    public void setChildAlias(String childAlias)
    {
        this.childAlias = childAlias;
    }

    /**
     * Takes every field RoomDevice.cloneLink copies, then adds poolId; childSign, childStatus,
     * childAlias and isChange are not copied, so the copy holds null, false, null and null for
     * them.
     */
    @Override public LinkageDevice clone()
    {
        LinkageDevice device = super.cloneLink();
        device.setPoolId(this.poolId);
        return device;
    }
}
