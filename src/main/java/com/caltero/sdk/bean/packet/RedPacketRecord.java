/*
 * Mutable record of one red packet entry. It holds the packet and detail row it refers to
 * (packetId, packetDetailId), a record number, type and status kept as strings, the BigDecimal
 * amount, and the game, channel, user, server and role identifiers it belongs to, plus a creation
 * Date. It holds data only: accessors store and return values as given, with no checks, and
 * nothing ties packetId or packetDetailId to an existing RedPacket or RedPacketDetail.
 */
package com.caltero.sdk.bean.packet;

import java.math.BigDecimal;
import java.util.Date;

public class RedPacketRecord {

    /**
     * 主键
     */
    private Long id;

    /**
     * 红包ID
     */
    private Long packetId;

    /**
     * 提现编号
     */
    private String recordNo;

    /**
     * 记录类型
     */
    private String recordType;

    /**
     * 渠道游戏编号
     */
    private String channelGameCode;

    /**
     * 游戏编号
     */
    private String gameCode;

    /**
     * 提现金额
     */
    private BigDecimal amount;

    /**
     * 游戏用户ID
     */
    private String gameUserId;

    /**
     * 游戏区服ID
     */
    private String serverId;

    /**
     * 角色编号
     */
    private String roleId;

    /**
     * 状态
     */
    private String recordStatus;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 红包明细ID
     */
    private Long packetDetailId;

    /**
     * amount is a BigDecimal, so sums over records keep exact decimal places. It is null until
     * setAmount is called.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public String getChannelGameCode() {
        return channelGameCode;
    }

    /**
     * Hands back the stored Date object itself, so mutating it changes this record's creation time
     * too.
     */
    public Date getCreateTime() {
        return createTime;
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

    /**
     * A boxed Long, so it can be null, and an unset link stays distinguishable from an id of 0.
     */
    public Long getPacketDetailId() {
        return packetDetailId;
    }

    public Long getPacketId() {
        return packetId;
    }

    public String getRecordNo() {
        return recordNo;
    }

    /**
     * Status is a free-form string rather than an enum, so any value, null included, is accepted
     * and returned unchanged.
     */
    public String getRecordStatus() {
        return recordStatus;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setChannelGameCode(String channelGameCode) {
        this.channelGameCode = channelGameCode;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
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

    public void setPacketDetailId(Long packetDetailId) {
        this.packetDetailId = packetDetailId;
    }

    public void setPacketId(Long packetId) {
        this.packetId = packetId;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
