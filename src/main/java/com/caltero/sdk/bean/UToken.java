/*
 * Holds one user's login state in plain mutable fields that callers fill through the setters and
 * read back through the getters. Nothing here checks or links the values, so each string stays
 * null and sumAmount stays 0 until it is set. toString lists every field but shows a set token
 * only as asterisks.
 */
package com.caltero.sdk.bean;

/**
 * Login state of the current user: ids, session token, session id (si), real-name data (pi,
 * piStatus, userType) and the running pay total.
 */
public class UToken {

    private String sdkUserID;
    private String userID;
    private String token;
    private String sdkUsername;
    private String username;
    private String si;
    private String pi;
    private String piStatus;
    private String userType;
    /**
     * Defaults to 0, so a token whose total was never set reads as having paid nothing.
     * AntiAddictionTest sets it directly before each pay-limit check, for example to 199 or 200.
     */
    private int sumAmount;

    /**
     * Leaves every field unset. The tests build tokens this way and set only piStatus, userType
     * and pi.
     */
    public UToken() {
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getPiStatus() {
        return piStatus;
    }

    public void setPiStatus(String piStatus) {
        this.piStatus = piStatus;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(int sumAmount) {
        this.sumAmount = sumAmount;
    }

    /**
     * The token is masked so logging this object does not expose it.
     */
    @Override
    public String toString() {
        // A null token prints as the word null, and any other value, even an empty string, prints
        // as three asterisks. A log line therefore shows whether a token is held without showing
        // its text.
        return "UToken{" +
                "sdkUserID='" + sdkUserID + '\'' +
                ", userID='" + userID + '\'' +
                ", token='" + (token == null ? null : "***") + '\'' +
                ", sdkUsername='" + sdkUsername + '\'' +
                ", username='" + username + '\'' +
                ", si='" + si + '\'' +
                ", pi='" + pi + '\'' +
                ", piStatus='" + piStatus + '\'' +
                ", userType='" + userType + '\'' +
                ", sumAmount=" + sumAmount +
                '}';
    }
}
