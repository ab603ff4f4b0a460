/*
 * Builds every server endpoint string once, at class load, from one base address. The user calls
 * share the app/game/v2 prefix, while the packet, channel, order, help, pay, role and merge calls
 * are joined straight onto the base. The strings never change after the class loads, so a new host
 * takes effect only through the property read at startup.
 */
package com.caltero.sdk.abcd;

public class ApiUrls {
   // The "bz.api" system property points every server call at another host (tests, the start).
   private static final String domain = System.getProperty("bz.api", "https://sdk.gamesdk.example/api/");
   public static final String API_BASE_URL = domain;
   private static final String appUrl = domain + "app/game";
   /**
    * The v2 prefix is used by each /user/ endpoint, for example loginUrl resolves to the base plus
    * "app/game/v2/user/login".
    */
   private static final String appUrl2 = appUrl + "/v2";
   public static final String loginUrl = appUrl2 + "/user/login";
   private static final String logoutUrl = appUrl2 + "/user/logout";
   public static final String quickRegisterUrl = appUrl2 + "/user/quickregist";
   public static final String registerUrl = appUrl2 + "/user/regist";
   public static final String registerPhoneUrl = appUrl2 + "/user/registPhone";
   private static final String getUserInfoUrl = appUrl2 + "/user/getUserInfo";
   public static final String uaUrl = appUrl2 + "/user/realNameAuthentication";
   public static final String sendSmsUrl = appUrl2 + "/user/sendSMS";
   public static final String bindPhoneUrl = appUrl2 + "/user/bindPhone";
   public static final String updatePwdUrl = appUrl2 + "/user/updatePwd";
   private static final String updatePwd2Url = appUrl2 + "/user/updatePwd2";
   /**
    * The packet, order and help URLs repeat the "app/game" text instead of using appUrl, so they
    * resolve to the same prefix without the v2 segment.
    */
   public static final String packetRedDataUrl = domain + "app/game/packet/getPacketRedData";
   public static final String packetRedUrl = domain + "app/game/packet/getPacketRed";
   private static final String packetRedUrl2 = domain + "app/game/packet/getPacketRed2";
   /**
    * The channel endpoints use "app/gamechannel", a different branch from the other game calls.
    */
   public static final String bindMemberCodeUrl = domain + "app/gamechannel/user/bind/memberCode";
   public static final String bindMemberDetailUrl = domain + "app/gamechannel/user/getBindMemberDetail";
   public static final String withdrawUrl = domain + "app/game/packet/withdraw";
   private static final String orderListUrl = domain + "app/game/order/listOrder";
   public static final String redRecordUrl = domain + "app/game/packet/listredcord";
   private static final String phoneService = domain + "app/game/help/info";
   private static final String transferUrl = domain + "pay/transfer";
   /**
    * Pay endpoints sit directly under the base at "pay/", outside the app/ tree.
    */
   public static final String payQueryUrl = domain + "pay/query";
   private static final String saveRoleUrl = domain + "save/role";
   public static final String checkAppUrl = domain + "app/merge/checkApp";
}
