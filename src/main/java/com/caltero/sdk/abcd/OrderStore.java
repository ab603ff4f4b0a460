/*
 * Saves a pending order as one row of the order_info table. The pay parameters and the role info
 * are each turned into a JSON string and stored with the current user's id and the order number.
 * Any exception while building or inserting the row is logged and swallowed, so callers get no
 * sign that the row was not written.
 */
package com.caltero.sdk.abcd;

import android.content.Context;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class OrderStore {
   /**
    * The helper opens the database that holds order_info.
    */
   public OrderDbHelper dbHelper;

   public OrderStore(Context context) {
      this.dbHelper = new OrderDbHelper(context);
   }

   /**
    * JSON keys match the getter names, so a reader of order_data or role_data must use these exact
    * keys.
    */
   public void saveOrder(PendingOrder pendingOrder) {
      JSONObject orderJson = new JSONObject();
      JSONObject roleJson = new JSONObject();
      try {
         orderJson.put("serverId", pendingOrder.payParams.getServerId());
         orderJson.put("paytype", pendingOrder.payParams.getPaytype());
         orderJson.put("gameUserId", pendingOrder.payParams.getGameUserId());
         orderJson.put("channelGameCode", pendingOrder.payParams.getChannelGameCode());
         orderJson.put("version", pendingOrder.payParams.getVersion());
         orderJson.put("outTradeNo", pendingOrder.payParams.getOutTradeNo());
         orderJson.put("appId", pendingOrder.payParams.getAppId());
         orderJson.put("amount", pendingOrder.payParams.getAmount());
         orderJson.put("serverName", pendingOrder.payParams.getServerName());
         orderJson.put("roleId", pendingOrder.payParams.getRoleId());
         orderJson.put("roleName", pendingOrder.payParams.getRoleName());
         orderJson.put("propsName", pendingOrder.payParams.getPropsName());
         orderJson.put("userName", pendingOrder.payParams.getUserName());
         orderJson.put("goodsId", pendingOrder.payParams.getGoodsId());
         orderJson.put("bzExt", pendingOrder.payParams.getBzExt());
         // The role fields come from pendingOrder.roleInfo, while the order fields come from
         // payParams. Both objects must be set, or the catch below logs the failure.
         roleJson.put("roleName", pendingOrder.roleInfo.getRoleName());
         roleJson.put("roleLevel", pendingOrder.roleInfo.getRoleLevel());
         roleJson.put("roleId", pendingOrder.roleInfo.getRoleId());
         roleJson.put("serverId", pendingOrder.roleInfo.getServerId());
         roleJson.put("serverName", pendingOrder.roleInfo.getServerName());
         roleJson.put("professionName", pendingOrder.roleInfo.getProfessionName());
         roleJson.put("professionId", pendingOrder.roleInfo.getProfessionId());
         roleJson.put("partyRoleName", pendingOrder.roleInfo.getPartyRoleName());
         roleJson.put("partyRoleId", pendingOrder.roleInfo.getPartyRoleId());
         roleJson.put("roleGender", pendingOrder.roleInfo.getRoleGender());
         roleJson.put("partyName", pendingOrder.roleInfo.getPartyName());
         roleJson.put("partyId", pendingOrder.roleInfo.getPartyId());
         roleJson.put("vipLevel", pendingOrder.roleInfo.getVipLevel());
         roleJson.put("rolePower", pendingOrder.roleInfo.getRolePower());
         // The values are bound to the ? placeholders, so quotes in role or server names cannot
         // break the statement. The uid is the current UToken's user id at the moment of saving,
         // not a value taken from the order.
         this.dbHelper.getWritableDatabase().execSQL("insert into order_info(uid,order_no,order_data,role_data) values(?,?,?,?)", new Object[]{BZSDK.getInstance().getUToken().getUserID(), pendingOrder.orderNo, orderJson.toString(), roleJson.toString()});
      } catch (Exception e) {
         // The failure is only logged; the order is not retried or queued anywhere.
         LogHelper.error("持久化数据失败" + e.toString());
      }

   }
}
