/*
 * Checks a password against four rules in a fixed order and shows a toast for the first rule that
 * fails: not empty, no spaces, 6 to 20 characters, and not a single repeated character. The
 * context is cast to Activity for the toast, so callers must pass an Activity. A lazily created
 * singleton is shared through getInstance.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * 密码基本校验
 */

public class PasswordChecker {
    public static PasswordChecker instance;


    public static PasswordChecker getInstance() {
        if(instance == null) {
            synchronized (PasswordChecker.class) {
                if(instance == null) {
                    instance = new PasswordChecker();
                }
            }
        }
        return instance;
    }


    /**
     * The order decides which message is shown: "ab c" fails on the space before length is
     * checked, and "aaaaaaa" passes the length check with 7 characters and then fails as too
     * simple.
     */
    public boolean checkPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            UiUtils.showToastOnUi((Activity) context, "请输入密码");
            return false;
        }
        if (password.contains(" ")) {
            UiUtils.showToastOnUi((Activity) context, "密码不能有空格");
            return false;
        } else if (password.length() < 6 || password.length() > 20) {
            UiUtils.showToastOnUi((Activity) context, "密码要求6-20位之间");
            return false;
        } else if (isAllSameChar(password)) {
            PasswordChecker.getInstance();
            UiUtils.showToastOnUi((Activity) context, "密码太简单，请重新设置");
            return false;
        }
        return true;
    }

    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Requires a non-empty string, since charAt(0) throws on ""; checkPassword guarantees at least
     * 6 characters before calling. For example, "111111" gives true and "111112" gives false at
     * index 5.
     */
    public boolean isAllSameChar(String password) {
        boolean same = true;
        char firstChar = password.charAt(0);
        for (int i = 0; i < password.length(); i++) {
            char item = password.charAt(i);
            if (firstChar != item) {
                same = false;
                break;
            }
        }
        return same;

    }


}
