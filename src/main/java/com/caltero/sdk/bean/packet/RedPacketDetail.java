/*
 * Mutable record for one rule row of a red packet, linked to it by packetRuleId. It holds a type,
 * an int level, rule and payout BigDecimal amounts, a reward type, a BigDecimal named probability
 * and an int status. No accessor validates anything.
 */
package com.caltero.sdk.bean.packet;

import java.math.BigDecimal;

public class RedPacketDetail {

    /**
     * 主键
     */
    private Long id;

    /**
     * 红包主表ID
     */
    private Long packetRuleId;

    /**
     * 红包类型
     */
    private String packetType;

    /**
     * 等级
     */
    private int ruleLeavel;

    /**
     * 规则金额
     */
    private BigDecimal ruleAmount;

    /**
     * 提现金额
     */
    private BigDecimal amount;

    /**
     * 提现金额类型
     */
    private String rewardType;

    /**
     * 提现邀请人数
     */
    private BigDecimal probability;
    /**
     * 状态信息
     */
    private int status;

    public BigDecimal getAmount() {
        return amount;
    }

    public Long getId() {
        return id;
    }

    public Long getPacketRuleId() {
        return packetRuleId;
    }

    public String getPacketType() {
        return packetType;
    }

    /**
     * May return null when the value was never set. Compare BigDecimals with compareTo rather than
     * equals, since equals also weighs scale, so 1.0 and 1.00 are unequal.
     */
    public BigDecimal getProbability() {
        return probability;
    }

    public String getRewardType() {
        return rewardType;
    }

    public BigDecimal getRuleAmount() {
        return ruleAmount;
    }

    /**
     * ruleLeavel and status are primitive ints, so an object that was never given them reports 0
     * rather than null, and a reader cannot tell an unset level from a real level 0.
     */
    public int getRuleLeavel() {
        return ruleLeavel;
    }

    public int getStatus() {
        return status;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPacketRuleId(Long packetRuleId) {
        this.packetRuleId = packetRuleId;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    public void setProbability(BigDecimal probability) {
        this.probability = probability;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setRuleAmount(BigDecimal ruleAmount) {
        this.ruleAmount = ruleAmount;
    }

    public void setRuleLeavel(int ruleLeavel) {
        this.ruleLeavel = ruleLeavel;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
