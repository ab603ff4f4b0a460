/*
 * On HttpClient's shared executor, downloads the installer at url into update.apk under the app's
 * external files directory. While bytes arrive, progress text is posted to the UI thread through
 * DownloadProgressRunnable, with the total size in MB. When the download finishes, the file goes
 * to UiUtils.installApk. Any error is only logged.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;

import com.caltero.sdk.utils.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并安装, 进度显示在更新弹窗上
 */
public class UpdateTask {

    public final UpdateDialog updateDialog;
    public final Dialog dialog;
    public final Activity activity;
    public final String url;

    public UpdateTask(UpdateDialog updateDialog, Activity activity, String url) {
        this.updateDialog = updateDialog;
        this.dialog = updateDialog;
        this.activity = activity;
        this.url = url;
    }

    public void execute() {
        HttpClient.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // A fixed file name, so each download overwrites the file left by the one
                    // before.
                    File apk = new File(activity.getExternalFilesDir(null), "update.apk");
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // The 25000 ms limit applies to connecting only.
                    conn.setConnectTimeout(25000);
                    // -1 when the server sends no length; the percent then stays 0 for the whole
                    // download.
                    int total = conn.getContentLength();
                    // 5,242,880 bytes gives "5.00"; String.format uses the default locale, so the
                    // decimal mark may be a comma.
                    String totalMb = String.format("%.2f", total / 1024f / 1024f);
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    int len;
                    long done = 0;
                    int shown = -1;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        // done is a long, so done * 100 can't overflow: 2,621,440 of 5,242,880
                        // bytes gives 50.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the whole percent changes, so there are at most about
                        // 101 UI posts.
                        if (percent != shown) {
                            shown = percent;
                            activity.runOnUiThread(new DownloadProgressRunnable(UpdateTask.this, percent + "%", totalMb));
                        }
                    }
                    out.close();
                    in.close();
                    // Runs only after both streams are closed, so the installer sees the complete
                    // file.
                    UiUtils.installApk(apk);
                } catch (Exception e) {
                    LogHelper.error("安装包下载失败:" + e.getMessage());
                } finally {
                    if (conn != null) {
                        // Runs on success and on failure alike, releasing the connection.
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
