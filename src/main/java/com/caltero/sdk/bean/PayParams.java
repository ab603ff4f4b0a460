/*
 * One pay request: sixteen fields with plain getters and setters. The no-arg constructor leaves
 * everything null. The seven-argument constructor stores the game's order, amount, server, role
 * and item name. It also copies the SDK's app id and current channel, sets version "1.7" and, when
 * a UToken exists, copies the user id and username. goodsId, bzExt, payCode and paytype are set
 * only through their setters.
 */
package com.caltero.sdk.bean;

import com.caltero.sdk.BZSDK;

import java.math.BigDecimal;

/**
 * One pay request. The game-facing constructor also fills the fields BZPayProvider signs: app id,
 * channel number, protocol version and, once logged in, the user id and name.
 */
public class PayParams {

    private String outTradeNo;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String propsName;
    private String gameUserId;
    private String channelGameCode;
    private String version;
    private String appId;
    private String userName;
    private String goodsId;
    private String bzExt;
    private String payCode;
    private String paytype;
    /**
     * BigDecimal keeps the amount exact, so 6.00 is not rounded the way a double might be.
     */
    private BigDecimal amount;

    /**
     * Leaves appId, channel, version and the user fields null too; only the seven-argument
     * constructor fills them.
     */
    public PayParams() {
    }

    public PayParams(String outTradeNo, BigDecimal amount, String serverId, String serverName,
                     String roleId, String roleName, String propsName) {
        this.outTradeNo = outTradeNo;
        this.amount = amount;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.propsName = propsName;
        // Read once, when the object is built; later changes in the SDK are not picked up.
        this.appId = BZSDK.getInstance().getAppID();
        this.channelGameCode = BZSDK.getInstance().getCurrChannel();
        // A fixed protocol version that only setVersion can change.
        this.version = "1.7";
        UToken uToken = BZSDK.getInstance().getUToken();
        // With no login yet, gameUserId and userName stay null.
        if (uToken != null) {
            this.gameUserId = uToken.getUserID();
            // After LoginResultCallback fills the token, this name equals the user id.
            this.userName = uToken.getUsername();
        }
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getChannelGameCode() {
        return channelGameCode;
    }

    public void setChannelGameCode(String channelGameCode) {
        this.channelGameCode = channelGameCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Not set by either constructor, so it stays null until this is called.
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getBzExt() {
        return bzExt;
    }

    public void setBzExt(String bzExt) {
        this.bzExt = bzExt;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPaytype() {
        return paytype;
    }

    /**
     * Also only set here; the constructors never fill it.
     */
    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Replaces the amount given to the constructor; null is accepted.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
