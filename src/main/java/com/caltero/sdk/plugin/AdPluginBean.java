/*
 * Data holder for one adapter: name, description, app id, app key and an ext string. Setters store
 * values unchanged, and ext is kept as raw text and never parsed here.
 */
package com.caltero.sdk.plugin;

/**
 * 适配器请求返回数据模型
 */
public class AdPluginBean {
    /**
     * 适配器名称
     */
    private String name;
    /**
     * 适配器描述
     */
    private String desc;
    /**
     * 适配器 appid
     */
    private String appId;
    /**
     * 适配器 App Key
     */
    private String appKey;
    /**
     * 适配器 拓展字段 JSON 字符串
     */
    private String ext;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDesc() {
        return desc;
    }

    public String getExt() {
        return ext;
    }

    public String getName() {
        return name;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Wraps each field in single quotes, so a null field prints as 'null'. Quotes inside a value
     * are not escaped, so the output is for reading in logs, not for parsing back.
     */
    @Override
    public String toString() {
        return "AdPluginBean{" +
                "name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
