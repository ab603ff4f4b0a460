/*
 * Acts as the SDK's user provider. Constructing it reports a successful init result to BZSDK at
 * once and marks exit as a supported method. login picks a flow from the loginType SDK parameter,
 * and setGameRoleInfo forwards role data to each ad plugin. exit asks for confirmation, then
 * notifies the plugins and BZSDK, dismisses registered dialogs, finishes the game activity and
 * ends the process.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.InitResult;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.provider.BZUserProvider;
import com.caltero.sdk.utils.LogHelper;

import java.util.Map;

public class FensatiaUserProvider extends BZUserProvider {

  public interface ResultCallback {
    void ok(String str);

    void fail();
  }

  public FensatiaUserProvider() {
    InitResult result = new InitResult();
    result.setCode(1);//初始化成功
    result.setExtension("success");
    BZSDK.getInstance().onInitResult(result);
    initSupportMethod(supportMethod);
  }

  @Override
  public void login(Activity activity) {
    try {
      // loginType 1 logs in automatically from saved preferences and 2 shows a chooser; any other
      // value, or an exception here (which is swallowed), falls through to the plain LoginDialog.
      int loginType = BZSDK.getInstance().getSDKParams().getInt("loginType");
      if (loginType == 1) {
        UiUtils.autoLoginFromPrefs(activity);
        return;
      }
      if (loginType == 2) {
        LoginChooseDialog chooseDialog = new LoginChooseDialog(activity);
        chooseDialog.show();
        return;
      }
    } catch (Exception e) {
    }
    LoginDialog loginDialog = new LoginDialog(activity);
    loginDialog.show();
  }

  @Override
  public void logout(Activity activity) {
    BZSDK.getInstance().onLogout();
  }

  @Override
  public void switchLogin(Activity activity) {
    LogHelper.info("切换账号成功接入");
  }

  @Override
  public void setGameRoleInfo(Activity activity, UserExtraData userExtraData, boolean must) {
    LogHelper.info("上传角色信息" + userExtraData.toString());
    AdPluginManager store = AdPluginManager.instance;
    // The plugins are called in list order, each with the same UserExtraData.
    for (int i = 0; i < store.plugins.size(); i++) {
      store.plugins.get(i).role(userExtraData);
    }
  }

  @Override
  public void exit(final Activity activity) {
    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // Both buttons share this listener; only the positive one acts, and the cancel button
        // simply lets the dialog close.
        if (which == DialogInterface.BUTTON_POSITIVE) {
          // The game's exit listener may end the process, so the plugins hear of it first.
          AdPluginManager.instance.exitPlugins();
          BZSDK.getInstance().onExit();
          DialogRegistry.dismissAll();
          BZSDK.getInstance().getContext().finish();
          LogHelper.info("退出游戏");
          //关闭自身进程
          System.exit(0);
        }
      }
    };
    AlertDialog dialog = (new AlertDialog.Builder(activity)).create();
    dialog.setTitle("游戏提示");
    dialog.setMessage("确定要退出吗");
    dialog.setButton("确定", clickListener);
    dialog.setButton2("取消", clickListener);
    dialog.show();
  }

  @Override
  public void initSupportMethod(Map<String, String> supportMethod) {
    supportMethod.put("exit", "");
  }
}
