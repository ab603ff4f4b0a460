/*
 * Base user channel that gives defaults for optional account features and does the shared work of
 * reporting role data. submitExtraData builds a parameter map from UserExtraData. Only when the
 * SDK holds a UToken does it sign the map, store the data in SdkState, possibly start red-packet
 * and member-detail requests, apply a per-role creation warning and post to save/role. Whatever
 * the login state, it ends with the subclass's setGameRoleInfo, with online true when dataType is
 * 2. isSupportMethod reads supportMethod, which subclasses fill through initSupportMethod.
 */
package com.caltero.sdk.provider;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.ApiUrls;
import com.caltero.sdk.abcd.ApiUrls2;
import com.caltero.sdk.abcd.CryptoUtil;
import com.caltero.sdk.abcd.EmulatorGuard;
import com.caltero.sdk.abcd.HttpClient;
import com.caltero.sdk.abcd.LocalFileStore;
import com.caltero.sdk.abcd.NoopCallback;
import com.caltero.sdk.abcd.RedPacketFetcher;
import com.caltero.sdk.abcd.RoleCreateWarningTask;
import com.caltero.sdk.abcd.SdkState;
import com.caltero.sdk.abcd.UiUtils;
import com.caltero.sdk.abcd.UserChannel;
import com.caltero.sdk.abcd.UserInfoCallback;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.utils.LogHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BZUserProvider implements UserChannel {

    /**
     * Keyed by method name; a method counts as supported when its entry is non-null, and the value
     * itself is not read.
     */
    public Map<String, String> supportMethod = new HashMap<String, String>();

    public abstract void initSupportMethod(Map<String, String> map);

    @Override
    public void switchLogin(Activity activity) {
    }

    @Override
    public boolean showAccountCenter(Activity activity) {
        return false;
    }

    @Override
    public void loginCustom(Activity activity, String data) {
    }

    @Override
    public abstract void login(Activity activity);

    @Override
    public abstract void logout(Activity activity);

    @Override
    public void exit(Activity activity) {
    }

    @Override
    public void submitExtraData(Activity activity, UserExtraData userExtraData) {
        // A null amount is replaced on the caller's object, so the map and sign carry 0 rather
        // than null.
        if (userExtraData.getAmount() == null) {
            userExtraData.setAmount(BigDecimal.ZERO);
        }

        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("onlineTime", userExtraData.getOnlineTime());
        parms.put("professionName", userExtraData.getProfessionName());
        parms.put("professionId", userExtraData.getProfessionId());
        parms.put("partyRoleName", userExtraData.getPartyRoleName());
        parms.put("partyRoleId", userExtraData.getPartyRoleId());
        parms.put("roleGender", userExtraData.getRoleGender());
        parms.put("partyName", userExtraData.getPartyName());
        parms.put("partyId", userExtraData.getPartyId());
        parms.put("amount", userExtraData.getAmount());
        parms.put("serverName", userExtraData.getServerName());
        parms.put("serverId", userExtraData.getServerId());
        parms.put("rolePower", userExtraData.getRolePower());
        parms.put("roleLevel", userExtraData.getRoleLevel());
        parms.put("roleName", userExtraData.getRoleName());
        parms.put("roleId", userExtraData.getRoleId());
        parms.put("infoType", "1");
        parms.put("eventType", "appSubmitRole");
        // infoType, eventType and version are fixed here rather than taken from the caller.
        parms.put("version", "1.7");
        parms.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
        parms.put("appId", BZSDK.getInstance().getAppID());

        // Without a token nothing is signed, stored or uploaded, but setGameRoleInfo below still
        // runs.
        if (BZSDK.getInstance().getUToken() == null) {
            LogHelper.info("玩家未登录-暂不上传");
        } else {
            parms.put("gameUserId", BZSDK.getInstance().getUToken().getUserID());

            String signString = UiUtils.buildSignString(parms, BZSDK.getInstance().getAppKey());

            String sign = UiUtils.md5Hex(signString).toUpperCase();
            parms.put("sign", sign);


            // Overwritten by each logged-in submit, so SdkState holds the latest role data.
            SdkState.userExtraData = userExtraData;
            if (SdkState.redPacket == null) {
                if (BZSDK.getInstance().isBzhdFloat()) {
                    // The null check is repeated inside the lock on the UiUtils class, so submits
                    // racing through the outer check queue only one fetcher while redPacket is
                    // still null at that moment.
                    synchronized (UiUtils.class) {
                        if (SdkState.redPacket == null) {
                            HttpClient.EXECUTOR.execute(new RedPacketFetcher());
                        }
                    }
                    synchronized (UiUtils.class) {
                        JSONObject jsonInfo = new JSONObject();
                        // Sent only while SdkState.jsonInfo is null; the URL gets an encrypted
                        // copy of the same JSON as a path segment and the plain JSON goes as the
                        // body.
                        if (SdkState.jsonInfo == null) {
                            try {
                                jsonInfo.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
                                jsonInfo.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
                                jsonInfo.put("token", BZSDK.getInstance().getUToken().getToken());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            HttpClient.postAsync(ApiUrls.bindMemberDetailUrl + "/" + CryptoUtil.encrypt(jsonInfo.toString()), jsonInfo.toString(), new UserInfoCallback());
                        }
                    }
                }
            }

            EmulatorGuard guard = EmulatorGuard.getInstance();
            // dataType 2 is treated as role creation; the same test is passed as online to
            // setGameRoleInfo.
            boolean create = 2 == userExtraData.getDataType();
            boolean createWarning = false;
            // With roleLimit "1", creating role 1001 saves a marker under pkg_1001; later reports
            // for that role find the marker, so the warning runs on creation and on every later
            // report of that role.
            if ("1".equals(EmulatorGuard.channelConfig.get("roleLimit"))) {
                String pkg = BZSDK.getInstance().getContext().getPackageName();
                String roleId = userExtraData.getRoleId();
                LogHelper.info(pkg + ":当前应用限制新增");
                if (create) {
                    LocalFileStore.saveData("1", pkg + "_" + roleId);
                    createWarning = true;
                } else {
                    if (LocalFileStore.loadData(pkg + "_" + roleId) != null) {
                        createWarning = true;
                    }
                }
            }

            if (createWarning) {
                // The warning task is posted to the main thread through the SDK rather than run on
                // the caller's thread.
                BZSDK.getInstance().runOnMainThread(new RoleCreateWarningTask(guard));
            }
            // The role report goes out whether or not a warning was scheduled, and its response is
            // ignored through NoopCallback.
            HttpClient.postAsync(ApiUrls2.API_BASE_URL + "save/role", new JSONObject(parms).toString(), new NoopCallback());
        }
        setGameRoleInfo(activity, userExtraData, 2 == userExtraData.getDataType());
    }

    /**
     * Subclass hook called at the end of every submitExtraData, logged in or not.
     */
    public abstract void  setGameRoleInfo(Activity context,
                                          UserExtraData extraData, boolean online);

    @Override
    public String getPayType() {
        // null means this channel reports no pay type.
        return null;
    }

    public void realName(Activity activity) {
        return;
    }

    public void queryAntiAddiction(Activity activity) {
        return;
    }

    @Override
    public String getDeviceNo(Activity activity) {
        // Default device number is the empty string.
        return "";
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return supportMethod.get(methodName) != null;
    }

}
