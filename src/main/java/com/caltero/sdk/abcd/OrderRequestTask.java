/*
 * Runnable that calls CustomWebViewClient.requestOrder with the captured address, body and
 * callback, so an order request can be handed to anything that runs a Runnable.
 */
package com.caltero.sdk.abcd;

public final class OrderRequestTask implements Runnable {
    public final String url;
    public final String params;
    public final CustomWebViewClient.OrderCallback callback;

    public OrderRequestTask(String url, String params, CustomWebViewClient.OrderCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        CustomWebViewClient.requestOrder(url, params, callback);
    }
}
