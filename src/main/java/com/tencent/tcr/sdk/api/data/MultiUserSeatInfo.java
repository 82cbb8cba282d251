package com.tencent.tcr.sdk.api.data;

import java.util.List;

/**
 * 多人游戏模式下座位和用户信息
 */
public class MultiUserSeatInfo {

    /**
     * 变化了发生变化的seat所对应的user ID
     */
    public String userID;

    /**
     * 所有player信息
     */
    public List<MultiUser> players;

    /**
     * 所有viewer信息
     */
    public List<MultiUser> viewers;

    /**
     * 最大player数量
     */

    public int maxPlayerSeats;

    /**
     * 剩余可用座位数量
     */
    public int playerSeatLeft;

    /**
     * MultiUserSeatInfo构造函数
     *
     * @param players        所有player信息
     * @param viewers        所有viewer信息
     * @param maxPlayerSeats 最大player数量
     * @param playerSeatLeft 剩余可用座位数量
     */
    public MultiUserSeatInfo(String userID, List<MultiUser> players, List<MultiUser> viewers, int maxPlayerSeats, int playerSeatLeft) {
        // Both lists are stored as given, not copied. playerSeatLeft is not derived from
        // maxPlayerSeats or players here, so callers must pass consistent counts.
        this.userID = userID;
        this.players = players;
        this.viewers = viewers;
        this.playerSeatLeft = playerSeatLeft;
        this.maxPlayerSeats = maxPlayerSeats;
    }
}
