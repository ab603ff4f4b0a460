// Stand-in for QuickSDK's UserInfo bean: the channel user after login.
package com.quicksdk.entity;

public class UserInfo {

    private String UID;
    private String userName;
    private String token;
    private String channelToken;
    private String age;
    private String realName;
    private String extra;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getExtra() {
        return extra;
    }

}
