/*
 * Holds one order being polled; retryCount starts at 1 and indexes OrderQueryTask's delays.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

public class PendingOrder {
    public PayParams payParams;
    public GameRoleInfo roleInfo;
    public String orderNo;
    public int retryCount = 1;
}
