// Stand-in for QuickSDK's AppConfig: channel settings read from assets/quicksdk.properties, plus
// the product code the game passed to Sdk.init.
package com.quicksdk.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private final Properties config = new Properties();
    private String productCode;

    public static AppConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        try (InputStream in = context.getAssets().open("quicksdk.properties")) {
            config.load(in);
        } catch (IOException e) {
            Log.e("QuickSDK", "assets/quicksdk.properties not read", e);
        }
    }

    public String getConfigValue(String key) {
        return config.getProperty(key);
    }

    public int getChannelType() {
        return Integer.parseInt(getConfigValue("channel_type"));
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
