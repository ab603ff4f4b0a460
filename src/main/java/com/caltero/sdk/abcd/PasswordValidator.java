/*
 * Checks a candidate password against fixed rules in order (empty, contains a space, length
 * outside 6–20, all characters identical) and toasts the first rule it breaks on the caller's
 * activity. It also maps the screen orientation to a small code. A single instance is lazily
 * created by getInstance and kept in the static field.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

public class PasswordValidator {
    public static PasswordValidator instance;

    /**
     * Context must be an Activity, because each failure path casts it for the toast. Example:
     * "aaaaaaa" passes the space and length checks but fails the last rule.
     */
    public boolean validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            UiUtils.showToastOnUi((Activity)context,"请输入密码");
            return false;
        }
        if (password.contains(" ")) {
            UiUtils.showToastOnUi((Activity)context,"密码不能有空格");
            return false;
        }
        if (password.length() < 6 || password.length() > 20) {
            UiUtils.showToastOnUi((Activity)context,"密码要求6-20位之间");
            return false;
        }
        if (isAllSameChar(password)) {
            getInstance();
            UiUtils.showToastOnUi((Activity)context,"密码太简单，请重新设置");
            return false;
        }
        return true;
    }

    public static PasswordValidator getInstance() {
        if (instance == null) {
            synchronized (PasswordValidator.class) {
                if (instance == null) {
                    instance = new PasswordValidator();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 2 for landscape, 1 for portrait and 0 for any other orientation value.
     */
    public int getOrientation(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 2;
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 1;
        }
        return 0;
    }

    /**
     * Needs a non-empty string, because the first character is read before the loop.
     * validatePassword only calls it once the length is at least six.
     */
    public boolean isAllSameChar(String str) {
        char c = str.charAt(0);
        for (int i = 0; i < str.length(); i++) {
            if (c != str.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
