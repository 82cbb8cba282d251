package com.tencent.tcr.sdk.api.data;

/**
 * 角色申请信息
 */
public class RoleApplyInfo {

    /**
     * user的ID
     */
    public String userID;

    /**
     * 申请的角色
     *
     * @see MultiUser.Role
     */
    public MultiUser.Role role;

    /**
     * 申请的Player角色时的座位
     */
    public int seatIndex;

    /**
     * RoleApplyInfo构造函数
     *
     * @param userID    user的ID
     * @param role      申请的角色
     * @param seatIndex 申请的Player角色时的座位
     */
    public RoleApplyInfo(String userID, MultiUser.Role role, int seatIndex) {
        // seatIndex only matters when role is PLAYER. Nothing here checks role for null or
        // seatIndex for range.
        this.userID = userID;
        this.role = role;
        this.seatIndex = seatIndex;
    }
}
