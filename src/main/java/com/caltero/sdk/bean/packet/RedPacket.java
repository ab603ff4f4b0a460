/*
 * Plain mutable record for one red packet's header: its id, name, total and withdrawn BigDecimal
 * amounts, a Date window, and a rule-amount type string, read and written only through its getters
 * and setters. Nothing here checks the values, so a null amount, an end before the start, or a
 * withdrawn amount above the total are all stored as given.
 */
package com.caltero.sdk.bean.packet;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 红包主表
 * </p>
 *
 */
public class RedPacket  {

    /**
     * 主键
     */
    private Long id;

    /**
     * 红包名称
     */
    private String packetName;

    /**
     * 总红包金额
     */
    private BigDecimal totalAmount;

    /**
     * 已提现金额
     */
    private BigDecimal withdrawnAmount;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 规则金额类型
     */
    private String txRuleAmount;

    /**
     * Returns the stored Date object itself rather than a copy, so a caller that mutates it also
     * changes this packet's end time.
     */
    public Date getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public String getPacketName() {
        return packetName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public String getTxRuleAmount() {
        return txRuleAmount;
    }

    public BigDecimal getWithdrawnAmount() {
        return withdrawnAmount;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTxRuleAmount(String txRuleAmount) {
        this.txRuleAmount = txRuleAmount;
    }

    public void setWithdrawnAmount(BigDecimal withdrawnAmount) {
        this.withdrawnAmount = withdrawnAmount;
    }
}
