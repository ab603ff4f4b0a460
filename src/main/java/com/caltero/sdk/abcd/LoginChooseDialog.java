/*
 * Offers three login paths through the wx, QQ and account views. The wx and QQ taps close this
 * dialog and start a login handler kept on the shared PluginManager.instance. The account tap
 * opens LoginDialog instead.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class LoginChooseDialog extends Dialog implements View.OnClickListener {
   public TextView wxLoginView;
   public TextView qqLoginView;
   public Activity activity;
   public TextView userLoginView;

   public LoginChooseDialog(Activity context) {
      super(context);
      this.activity = context;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout and view ids are looked up by name through UiUtils, so renaming the resources
      // breaks these lookups.
      this.setContentView(UiUtils.getLayoutId("bzhd_login_choose_dailog"));
      this.wxLoginView = (TextView)this.findViewById(UiUtils.getIdentifierId("tv_loginWX"));
      this.qqLoginView = (TextView)this.findViewById(UiUtils.getIdentifierId("tv_loginQQ"));
      this.userLoginView = (TextView)this.findViewById(UiUtils.getIdentifierId("tv_loginUser"));
      // Outside taps are ignored, so the dialog stays until a path is chosen or it is otherwise
      // cancelled.
      this.setCanceledOnTouchOutside(false);
      this.wxLoginView.setOnClickListener(this);
      this.qqLoginView.setOnClickListener(this);
      this.userLoginView.setOnClickListener(this);
   }

   public void onClick(View v) {
      if (v == this.wxLoginView) {
            this.dismiss();
            PluginManager manager = PluginManager.instance;
            // The handler is created only on first use and stored on the shared PluginManager.
            // Later dialogs then reuse the same instance instead of building a new one.
            if (manager.wxLoginHandler == null) {
               manager.wxLoginHandler = new WxLoginHandler(manager);
            }
            manager.wxLoginHandler.login();
      } else if(v == this.userLoginView) {
         (new LoginDialog(this.activity)).show();
         // The account dialog is shown before this one is dismissed, so there is always one dialog
         // on screen.
         this.dismiss();
      } else if(v == this.qqLoginView) {
            this.dismiss();
            PluginManager manager = PluginManager.instance;
            // QQ login, unlike wx, receives the activity, so the handler is started with this
            // dialog's activity.
            if (manager.qqLoginHandler == null) {
               manager.qqLoginHandler = new QqLoginHandler(manager);
            }
            manager.qqLoginHandler.login(this.activity);
      }

   }
}
