package com.caltero.sdk.abcd;

import android.webkit.WebView;

/**
 * Hands the red packet reply to the page through PacketResultRunner.
 */
public class PacketCallback implements HttpClient.HttpCallback {

    /** The callback itself; PacketResultRunner reaches the web view through it. */
    public final PacketCallback host = this;

    public final WebView owner;

    public final String packetId;

    public PacketCallback(WebView owner, String packetId) {
        this.owner = owner;
        this.packetId = packetId;
    }

    @Override
    public void ok(String result) {
        owner.post(new PacketResultRunner(this, result));
    }

    @Override
    public void fail() {
    }
}
