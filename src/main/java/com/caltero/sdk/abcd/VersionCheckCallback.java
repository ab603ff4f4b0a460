/*
 * Handles the app-check response. It decrypts the msg field into JSON and, when its appId equals
 * the SDK's app id, stores the gift codes, the latest version code and the download page in
 * SdkState. It shows UpdateDialog on the main thread when the server's version is newer. If the
 * matching appId is never reached (null body, non-zero code, a decrypt or parse error before the
 * comparison, or a different appId), it logs a setup error, finishes the activity, waits three
 * seconds and exits the process.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.SDKTools;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VersionCheckCallback implements HttpClient.HttpCallback {
   public void ok(String resp) {
      boolean appMatched = false;
      if(resp != null) {
         try {
            JSONObject jk = new JSONObject(resp);
            if("0".equals(jk.getString("code"))) {
               String msg = CryptoUtil.decrypt(jk.getString("msg"));
               JSONObject jmsg = new JSONObject(msg);
               // gameCode and packet are read only to require them. If either is missing, the code
               // throws before the appId check and takes the exit path.
               jmsg.getString("gameCode");
               String appId = jmsg.getString("appId");
               jmsg.getString("packet");
               if(BZSDK.getInstance().getAppID().equals(appId)) {
                  appMatched = true;
                  JSONArray arr;
                  try {
                     String giftCode = jmsg.getString("giftCode");
                     // The gift codes sit in their own try block, so a bad giftCode value is only
                     // logged and the version check still runs.
                     if(giftCode != null) {
                        arr = new JSONArray(giftCode);
                        SdkState.giftCodes = arr;
                     }
                  } catch (Exception e) {
                     LogHelper.error("gift-exception" + e.getMessage());
                  }

                  SdkState.latestVersionCode = jmsg.getInt("versionCode");
                  SdkState.downloadPageUrl = jmsg.getString("dlPage");
                  int current = SDKTools.getAppVersionCode();
                  LogHelper.info("当前版本号:" + current + " 最新版本:" + SdkState.latestVersionCode);
                  // Both versions must be positive. With latest 12 and current 10 the dialog
                  // opens; with current 0, or latest 10 and current 10, it does not.
                  if(SdkState.latestVersionCode > 0 && current > 0 && SdkState.latestVersionCode > current) {
                     BZSDK.getInstance().runOnMainThread(new Runnable() {
                        public void run() {
                           LogHelper.info("强制更新");
                           (new UpdateDialog(BZSDK.getInstance().getContext(), SdkState.downloadPageUrl)).show();
                        }
                     });
                  }
                  // A matched app returns here and skips the exit block. An exception thrown after
                  // the match also skips it, because appMatched is already true.
                  return;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if(!appMatched) {
         LogHelper.error("配置参数不正确请与星港运营人员联系,当前appId: " + BZSDK.getInstance().getAppID() + "当前channelGameCode:" + BZSDK.getInstance().getCurrChannel());
         // The activity is finished first and the process exits three seconds later. The sleep
         // blocks the calling thread, and an interrupt skips the exit.
         BZSDK.getInstance().getContext().finish();

         try {
            Thread.sleep(3000L);
            System.exit(0);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }

   public void fail() {
   }
}
