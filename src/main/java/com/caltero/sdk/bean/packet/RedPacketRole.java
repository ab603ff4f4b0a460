/*
 * Mutable record of one game role's participation in a red packet, linked by redPacketId and
 * identified by user, channel, game, server and role strings. It keeps a start and end time, a
 * string status, and four BigDecimal money fields: recharge, withdrawable, cumulative withdrawn,
 * and a plain amount. Accessors store values as given, and nothing here keeps the money fields
 * consistent with each other.
 */
package com.caltero.sdk.bean.packet;

import java.math.BigDecimal;

public class RedPacketRole {

    /**
     * 主键
     */
    private Long id;

    /**
     * 红包表主键
     */
    private Long redPacketId;

    /**
     * 游戏用户ID
     */
    private String gameUserId;

    /**
     * 渠道游戏编码
     */
    private String channelGameCode;

    /**
     * 游戏编码
     */
    private String gameCode;

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 游戏区服ID
     */
    private String serverId;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 状态
     */
    private String status;

    /**
     * 充值金额
     */
    private BigDecimal rechargeAmount;

    /**
     * 可提现金额
     */
    private BigDecimal withdrawalAmount;

    /**
     *累计 已提现金额
     */
    private BigDecimal withdrawalAmountPadding;

    /**
     * 金额
     */
    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getChannelGameCode() {
        return channelGameCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public Long getId() {
        return id;
    }

    public BigDecimal getRechargeAmount() {
        return rechargeAmount;
    }

    public Long getRedPacketId() {
        return redPacketId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * startTime and endTime are primitive longs, unlike the Date fields in RedPacket, so an unset
     * time reads as 0 and never as null. This class does not fix their unit.
     */
    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public BigDecimal getWithdrawalAmount() {
        return withdrawalAmount;
    }

    /**
     * Separate field from withdrawalAmount: updating either one never changes the other, so
     * callers that track both must set both.
     */
    public BigDecimal getWithdrawalAmountPadding() {
        return withdrawalAmountPadding;
    }

    /**
     * amount is a fourth, independent BigDecimal, and nothing here derives it from the recharge or
     * withdrawal values.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setChannelGameCode(String channelGameCode) {
        this.channelGameCode = channelGameCode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRechargeAmount(BigDecimal rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRedPacketId(Long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWithdrawalAmount(BigDecimal withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public void setWithdrawalAmountPadding(BigDecimal withdrawalAmountPadding) {
        this.withdrawalAmountPadding = withdrawalAmountPadding;
    }
}
