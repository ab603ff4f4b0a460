/*
 * Holds the query strings that ApiService methods take as their @Url argument. Each relative
 * "?ct=sdk&ac=..." value is resolved against the Retrofit base URL, which keeps the base path and
 * replaces only the query, so Retrofit then appends the @Query parameters with "&".
 */
package app.network;

import app.config.SdkConfig;

/**
 * The fields are static but not final, so any code can reassign them. The two agreement URLs are
 * absolute, because SdkConfig.baseUrl is prepended to them. That concatenation runs once, when
 * this class is first initialised, so a later change to baseUrl does not reach those two strings.
 */
public class ApiPaths {

    // 登录接口
    public static String loginPath = "?ct=sdk&ac=login";

    // 试玩登录接口
    public static String trialLoginPath = "?ct=sdk&ac=shiwan";

    // 发送短信接口
    public static String sendSmsPath = "?ct=sdk&ac=sendsms";

    // 手机登录接口
    public static String mobileLoginPath = "?ct=sdk&ac=Mobile_login";

    // 注册账号接口
    public static String registerPath = "?ct=sdk&ac=reg";

    // 找回账号接口
    public static String retrievePath = "?ct=sdk&ac=Retrieve";

    // 用户接口
    public static String userPath = "?ct=sdk&ac=user";

    // 获取用户信息接口
    public static String userInfoPath = "?ct=sdk&ac=user_info";

    // 手机绑定接口
    public static String bindMobilePath = "?ct=sdk&ac=BindMobile";

    // 手机解绑接口
    public static String removeMobilePath = "?ct=sdk&ac=RemoveMobile";

    // 实名认证接口
    public static String idcardPath = "?ct=sdk&ac=Idcard";

    // 支付接口
    public static String payPath = "?ct=sdk&ac=pay";

    // 获取新闻接口
    public static String newsPath = "?ct=sdk&ac=news";

    // 获取新闻接口详情
    public static String newsInfoPath = "?ct=sdk&ac=news_info";

    // 获取客服接口
    public static String contactPath = "?ct=sdk&ac=contact";

    // 获取礼包列表接口
    public static String lbPath = "?ct=sdk&ac=lb";

    // 领取礼包接口
    public static String getLbPath = "?ct=sdk&ac=get_lb";

    // 获取优惠券接口
    public static String couponPath = "?ct=sdk&ac=Coupon";

    // 领取优惠券接口
    public static String getCouponPath = "?ct=sdk&ac=GetCoupon";

    // 角色数据接口
    public static String rolePath = "?ct=sdk&ac=role";

    // 用户登录接口
    public static String userLoginPath = "?ct=sdk&ac=user_login";

    // 获取邮箱验证码接口
    public static String emailCodePath = "?ct=sdk&ac=Emailcode";

    // 绑定邮箱接口
    public static String bindEmailPath = "?ct=sdk&ac=Bindemail";

    // 解绑邮箱接口
    public static String clearEmailPath = "?ct=sdk&ac=ClearEmail";

    // App登录接口
    public static String appLoginPath = "?ct=sdk&ac=AppLogin";

    // 钱包接口
    public static String walletPath = "?ct=sdk&ac=wallet";

    // 协议接口(id=2)
    public static String agreementTwoPath = SdkConfig.baseUrl + "?ct=zhanwu&ac=agreement&id=2";

    // 协议接口(id=1)
    public static String agreementOnePath = SdkConfig.baseUrl + "?ct=zhanwu&ac=agreement&id=1";

    // 国家区号列表
    public static String countryNumPath = "?ct=sdk&ac=country_num";

    // 游戏更新
    public static String gameUpdatePath = "?ct=sdk&ac=game_isupdate";

}
