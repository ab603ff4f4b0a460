package com.caltero.sdk.bean;

import java.util.Map;

/**
 * Settings read from bz_config.properties.
 */
public class SDKParams {

    private Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * Returns null when the key is absent, while getInt throws instead.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * null when the key is absent.
     */
    public Boolean getBoolean(String key) {
        // Any text other than "true", in any case, reads as false. Example: "yes" gives false.
        return configs.containsKey(key) ? Boolean.valueOf(configs.get(key).trim()) : null;
    }

    /**
     * Throws NullPointerException when the key is absent, NumberFormatException when it is not a
     * number.
     */
    public int getInt(String key) {
        return Integer.parseInt(configs.get(key).trim());
    }
}
