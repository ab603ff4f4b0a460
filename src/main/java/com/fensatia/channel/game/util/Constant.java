/*
 * Holds the action name strings that tag messages exchanged between the page's JavaScript and the
 * native side, one constant per action.
 */
package com.fensatia.channel.game.util;

public class Constant {
    public static final String JS_ACTION_WEB_LOADED = "webDidLoad";
    public static final String JS_ACTION_LOGIN = "login";
    public static final String JS_ACTION_PAY = "pay";
    public static final String JS_ACTION_UPDATE_ROLE = "uploadRole";
    public static final String JS_ACTION_EXIT = "exit";
    public static final String JS_ACTION_LOGOUT = "logout";
    public static final String JS_ACTION_EXTEND = "extend";
}
