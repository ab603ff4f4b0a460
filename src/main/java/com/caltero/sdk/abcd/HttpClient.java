/*
 * Sends JSON POST requests on a shared pool of worker threads and reports the outcome through an
 * HttpCallback. postAsync returns at once. ok or fail runs later on a pool thread, not the main
 * thread, so a callback that touches UI must switch threads itself.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {

    /**
     * Fixed pool: at most eight requests run at once, and further requests wait in its queue.
     */
    public static ExecutorService EXECUTOR = Executors.newFixedThreadPool(8);

    public static void postAsync(final String url, final String json, final HttpCallback cb) {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                String urlStr = url;
                String jsonParam = json;
                String path = urlStr.split("api").length == 2 ? urlStr.split("api")[1] : urlStr.split("api")[0];
                PrintWriter out = null;
                BufferedReader in = null;
                HttpURLConnection conn = null;
                // Set just before cb.ok, so the catch block can tell whether ok already ran.
                boolean answered = false;
                try {
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    // Connect and read each time out after 25 seconds. A timeout throws and so
                    // ends in fail.
                    conn.setConnectTimeout(25000);
                    conn.setReadTimeout(25000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    out = new PrintWriter(conn.getOutputStream());
                    // A null body sends an empty request.
                    if (jsonParam != null) {
                        out.write(jsonParam);
                    }
                    out.flush();
                    // Only status 200 counts as success. Any other code, other 2xx codes included,
                    // goes to fail without reading the body.
                    if (conn.getResponseCode() == 200) {
                        StringBuffer sb = new StringBuffer();
                        String readLine;
                        in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        while ((readLine = in.readLine()) != null) {
                            // Lines are joined without their line breaks.
                            sb.append(readLine);
                        }
                        String ret = sb.toString();
                        LogHelper.info(path + "请求参数:[" + jsonParam + "] 请求结果 : " + ret);
                        answered = true;
                        cb.ok(ret);
                    } else {
                        cb.fail();
                    }
                } catch (Exception e) {
                    LogHelper.info(path + "发送请求异常,请求参数:" + jsonParam);
                    // An exception thrown inside cb.ok() also lands here; that request was answered.
                    if (!answered) {
                        cb.fail();
                    }
                    e.printStackTrace();
                } finally {
                    // This runs after the callback has returned, so a slow callback keeps the
                    // connection open until it finishes.
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    public interface HttpCallback {

        void fail();

        /**
         * Receives the whole response body as one string.
         */
        void ok(String data);
    }
}
