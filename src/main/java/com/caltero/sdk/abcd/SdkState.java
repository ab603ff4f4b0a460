/*
 * Holds SDK-wide state in static fields shared by the dialogs and the provider: login and
 * phone-binding flags, user data, version info, the red-packet data and the list of
 * floating-window pages. The static initializer fills pages with three entries in a fixed order.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.bean.packet.RedPacketData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * sdk 全局的共享变量
 */
public class SdkState {

    public static JSONObject jsonInfo;
    public static JSONArray giftCodes;
    public static UserExtraData userExtraData;
    public static List<FloatDragWindowB> pages;

    /**
     * Starts as true, and the dialogs set it to true again before they show LoginDialog.
     */
    public static boolean needLogin = true;

    public static boolean phoneBound = false;

    public static boolean infoLogEnabled = true;

    public static String openId = null;

    public static int latestVersionCode = 0;

    public static String downloadPageUrl = "";

    /** 红包数据 */
    public static RedPacketData redPacket;

    /**
     * The holder creates one SdkState when InstanceHolder is first loaded, although every field
     * here is static.
     */
    public static class InstanceHolder {
        public static final SdkState instance = new SdkState();
    }

    static {
        // The list order is the page index: 0 is the user center, 1 is gifts and 2 is help.
        pages = new ArrayList<>();
        //我的
        FloatDragWindowB myInfoUrl = new FloatDragWindowB();
        String apiBase = ApiUrls.API_BASE_URL;
        String myInfo = "https://sdk.vendor.example/api/" + "app/view/userCenter/my";
        myInfoUrl.url = myInfo;
        pages.add(myInfoUrl);
        //礼包
        FloatDragWindowB packageCenterUrl = new FloatDragWindowB();
        String packageCenter = "https://sdk.vendor.example/api/" + "app/view/userCenter/gift";
        packageCenterUrl.url = packageCenter;
        pages.add(packageCenterUrl);
        //客服
        FloatDragWindowB  serviceCenterUrl= new FloatDragWindowB();
        String serviceCenter = "https://sdk.vendor.example/api/" + "app/view/userCenter/help";
        serviceCenterUrl.url = serviceCenter;
        pages.add(serviceCenterUrl);
    }
}
