/*
 * HTTP callback that discards both the response body and failures.
 */
package com.caltero.sdk.abcd;

/**
 * 不做任何处理的回调
 */
public final class NoopCallback implements HttpClient.HttpCallback {
    @Override
    public void ok(String content) {
    }

    @Override
    public void fail() {
    }
}
