/*
 * Builds the Retrofit client for ApiService. It uses an OkHttp client with 60 second connect, read
 * and write timeouts, the SdkConfig base URL, and Gson to convert response bodies.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.config.SdkConfig;

public class ApiFactory {
    /**
     * Each call builds a new OkHttpClient and Retrofit instance, so callers that reuse one service
     * also reuse its connection pool.
     */
    public static ApiService createService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS) // 设置连接超时时间
                .readTimeout(60, TimeUnit.SECONDS)    // 设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)   // 设置写入超时时间
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SdkConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiService.class);
    }
}
