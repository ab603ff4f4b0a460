/*
 * Carries one red packet's configuration as raw org.json values: three JSONArray rule lists, plus
 * two JSONObject views, one for the packet itself and one for a role. Plain accessors set and read
 * the fields with no parsing or checks, so consumers must look up keys themselves, and toString
 * joins all five into one debug line.
 */
package com.caltero.sdk.bean.packet;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketData {
    private JSONArray friendDetailList;//邀请人数提现配置
    private JSONArray lavelDetailList;//等级金额提现配置
    private JSONArray amountDetailList;//提现规则金额设置
    private JSONObject redPacketVO;//红包主表对象
    private JSONObject redPacketRoleVO;//红包角色对象

    public JSONArray getAmountDetailList() {
        return amountDetailList;
    }

    public JSONArray getFriendDetailList() {
        return friendDetailList;
    }

    public JSONArray getLavelDetailList() {
        return lavelDetailList;
    }

    public JSONObject getRedPacketRoleVO() {
        return redPacketRoleVO;
    }

    public JSONObject getRedPacketVO() {
        return redPacketVO;
    }

    public void setAmountDetailList(JSONArray amountDetailList) {
        this.amountDetailList = amountDetailList;
    }

    public void setFriendDetailList(JSONArray friendDetailList) {
        this.friendDetailList = friendDetailList;
    }

    public void setLavelDetailList(JSONArray lavelDetailList) {
        this.lavelDetailList = lavelDetailList;
    }

    public void setRedPacketRoleVO(JSONObject redPacketRoleVO) {
        this.redPacketRoleVO = redPacketRoleVO;
    }

    public void setRedPacketVO(JSONObject redPacketVO) {
        this.redPacketVO = redPacketVO;
    }

    /**
     * Lists the fields in a different order from their declaration. An unset field prints as null
     * and a set one prints as its JSON text, for example lavelDetailList=[{...}].
     */
    @Override
    public String toString() {
        return "RedPacketData{" +
                "lavelDetailList=" + lavelDetailList +
                ", amountDetailList=" + amountDetailList +
                ", friendDetailList=" + friendDetailList +
                ", redPacketVO=" + redPacketVO +
                ", redPacketRoleVO=" + redPacketRoleVO +
                '}';
    }
}
