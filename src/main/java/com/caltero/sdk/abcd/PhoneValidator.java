/*
 * Accepts exactly 11 digits that start with 1 and then 3–9: 13812345678 passes, 12812345678 fails.
 */
package com.caltero.sdk.abcd;

import java.util.regex.Pattern;

/**
 * 手机号码校验
 */
public class PhoneValidator {

    public static boolean isValid(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
