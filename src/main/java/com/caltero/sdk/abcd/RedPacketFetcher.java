/*
 * Sleeps five seconds on the thread that runs it, then posts the user, role, server, token and
 * channel as JSON, with the encrypted payload appended to the URL path. On code "0" the msg field
 * is decrypted, and its lists and objects are copied into a new RedPacketData stored in
 * SdkState.redPacket. Other codes store an empty RedPacketData.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.packet.RedPacketData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包数据获取器
 * 延迟后请求红包数据并保存到SDK状态中
 */
public final class RedPacketFetcher implements Runnable {

    @Override
    public void run() {
        try {
            // An interrupt only cuts the wait short, and the request still goes out.
            Thread.sleep(5000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject payloadJson = new JSONObject();
        try {
            payloadJson.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
            // SdkState.userExtraData must already hold the role and server ids; any exception here
            // is swallowed and the remaining fields are left out of the payload.
            payloadJson.put("roleId", SdkState.userExtraData.getRoleId());
            payloadJson.put("serverId", SdkState.userExtraData.getServerId());
            payloadJson.put("token", BZSDK.getInstance().getUToken().getToken());
            payloadJson.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
        } catch (Exception e) {
        }
        String payload = payloadJson.toString();
        HttpClient.postAsync(ApiUrls.packetRedDataUrl + "/" + CryptoUtil.encrypt(payload), payload, new HttpClient.HttpCallback() {
            @Override
            public void ok(String content) {
                try {
                    // A null body, a parse error or a missing field leaves SdkState.redPacket as
                    // it was.
                    if (content != null) {
                        JSONObject json = new JSONObject(content);
                        RedPacketData redPacketData;
                        if ("0".equals(json.getString("code"))) {
                            String encryptedMsg = json.getString("msg");
                            content = CryptoUtil.decrypt(encryptedMsg);
                            JSONObject dataJson = new JSONObject(content);

                            JSONArray lavelDetailList = dataJson.getJSONArray("lavelDetailList");
                            JSONArray amountDetailList = dataJson.getJSONArray("amountDetailList");
                            JSONArray friendDetailList = dataJson.getJSONArray("friendDetailList");
                            JSONObject redPacketVO = dataJson.getJSONObject("redPacketVO");
                            JSONObject redPacketRoleVO = dataJson.getJSONObject("redPacketRoleVO");

                            redPacketData = new RedPacketData();
                            redPacketData.setLavelDetailList(lavelDetailList);
                            redPacketData.setAmountDetailList(amountDetailList);
                            redPacketData.setFriendDetailList(friendDetailList);
                            redPacketData.setRedPacketVO(redPacketVO);
                            redPacketData.setRedPacketRoleVO(redPacketRoleVO);
                        } else {
                            // A non-zero code replaces any earlier data with an empty
                            // RedPacketData.
                            redPacketData = new RedPacketData();
                        }
                        SdkState.redPacket = redPacketData;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void fail() {

            }
        });
    }
}
