/*
 * Mutable role data for a pay request: fourteen text fields and one BigDecimal amount, each with a
 * plain getter and setter and no checks. The public no-arg constructor leaves every field null, so
 * a filler can create the object first and then set only the fields it has. Numbers such as level,
 * VIP level and power are kept as text, unchanged.
 */
package com.caltero.sdk.bean;

import java.math.BigDecimal;

/**
 * Role data sent with a pay request. Setter parameter types equal the field types, because
 * UiUtils.fillBeanFromJson looks setters up by field type.
 */
public class GameRoleInfo {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Text, not a number: "10" is stored exactly as given, and no range is checked.
     */
    private String roleLevel;
    private String vipLevel;
    private String partyName;
    private String partyId;
    private String roleGender;
    /**
     * Also text, so large power values can't overflow here.
     */
    private String rolePower;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String professionName;
    /**
     * The only non-text field; BigDecimal keeps decimal amounts exact, for example 6.00 stays
     * 6.00.
     */
    private BigDecimal amount;

    /**
     * Leaves every field null; a field the filler does not set stays null.
     */
    public GameRoleInfo() {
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    /**
     * Plain setter like the others; null is accepted and stored.
     */
    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Takes BigDecimal to match the field; changing only one of the two types would make the
     * type-based setter lookup miss this field.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
