/*
 * Holds an init result code and an extension string, and nests the listener interface that
 * receives init, login, logout, pay, switch-account, exit and auth callbacks.
 */
package com.caltero.sdk;

import com.caltero.sdk.bean.UToken;

public class InitResult {
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    public int code= 0;

    public String extension;

    public InitResult() {

    }

    /**
     * The first argument becomes code.
     */
    public InitResult(int result, String extension) {
        this.extension = extension;
        this.code = result;
    }

    public int getCode() {
        return code;
    }

    public String getExtension() {
        return extension;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
    
    /**
     * DefaultBZSDKListener supplies empty bodies for the last four callbacks.
     */
    public interface InitResultListener {

        /** 在插件初始化结束后触发的监听事件*/
        void onInitResult(InitResult initResult);
        
        /** 用户登录结果回调，如登录成功或失败等相关信息返回*/
        void onLoginResult(int code, UToken authToken);

        /**
         *  需要退出登录时的回调
         *  */
        void onLogout();

        void onResult(int code, String msg);

        void onPayResult(PayResult payResult);

        void onSwitchAccount(int code, UToken token);

        void onGameExit();

        void onAuthResult(UToken token);
    }
}
