/*
 * Stores the user-info data in SdkState.jsonInfo when the code is "0", and an empty JSONObject for
 * any other code. A body that cannot be parsed, or a missing field, leaves jsonInfo as it was, and
 * fail() does nothing.
 */
package com.caltero.sdk.abcd;

import org.json.JSONObject;

public final class UserInfoCallback implements HttpClient.HttpCallback {
   public void ok(String resp) {
      try {
         JSONObject response = new JSONObject(resp);
         JSONObject info = new JSONObject();
         String code = response.getString("code");
         byte codeIndex = -1;
         // 48 is the hash of "0", and the equals check rules out other strings with the same hash.
         // Only code "0" reaches index 0; every other code stays at -1.
         switch(code.hashCode()) {
         case 48:
            if(code.equals("0")) {
               codeIndex = 0;
            }
         default:
            switch(codeIndex) {
            case 0:
               info = response.getJSONObject("data");
            // Case 0 falls through, so a success stores the data object and any other code stores
            // the empty object.
            case 1:
            default:
               SdkState.jsonInfo = info;
            }
         }
      } catch (Exception e) {
      }

   }

   public void fail() {
   }
}
