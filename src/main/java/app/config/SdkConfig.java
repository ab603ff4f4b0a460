package app.config;

/**
 * Base URL of the channel back end that app.network's Retrofit service is built on; it must end
 * with "/".
 */
public class SdkConfig {

    /**
     * Non-final and static, so it can be replaced at runtime; any new value must also end with
     * "/".
     */
    public static String baseUrl = "http://127.0.0.1/";
}
