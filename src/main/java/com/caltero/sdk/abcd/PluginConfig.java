package com.caltero.sdk.abcd;

import java.util.HashMap;
import java.util.Map;

/**
 * <plugin> entries of bz_plugin_config.xml: integer type to plugin name.
 */
public class PluginConfig {

    private static final PluginConfig instance = new PluginConfig();

    /**
     * Keyed by plugin type; a HashMap keeps no file order.
     */
    public Map<Integer, String> plugins = new HashMap<>();

    public static PluginConfig getInstance() {
        return instance;
    }
}
