/*
 * Process-wide pay facade: init tries to build the channel pay provider by reflection and falls
 * back to PayDialogChannel, and pay and isSupport then forward to whichever PayChannel was chosen.
 * Call init once the SDK context is available; before that, pay does nothing and isSupport returns
 * false.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.PayChannel;
import com.caltero.sdk.abcd.PayDialogChannel;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.utils.LogHelper;

public class BZPay  {
    private PayChannel payPlugin;

    private static BZPay instance;
    private BZPay() {}

    public static BZPay getInstance() {
        if (instance == null) {
            instance = new BZPay();
        }
        return instance;
    }

    public void init(){
        try {
            // Needs a class with exactly this name and an accessible constructor taking an
            // Activity. Any exception, including a failed cast to PayChannel, lands in the catch
            // and leads to the fallback below.
            payPlugin = (PayChannel) Class.forName("com.fensatia.channeladapter.ChannelSDKPayProvider")
                    .getDeclaredConstructor(Activity.class)
                    .newInstance(BZSDK.getInstance().getContext());
        }catch (Exception e){
            e.printStackTrace();
            LogHelper.info("没有配置插件-pay" + e.toString());
        }
        if(payPlugin == null){
            payPlugin = new PayDialogChannel();
        }
    }

    public boolean isSupport(String methodName){
        return payPlugin == null ? false : payPlugin.isSupportMethod(methodName);
    }

    public void pay(Activity activity, PayParams payParams, GameRoleInfo gameRoleInfo){
        if (payPlugin != null)
            payPlugin.pay(activity, payParams, gameRoleInfo);
    }
}
