package com.caltero.sdk.abcd;

import android.webkit.WebView;

/**
 * The red packet reply's target for PacketResultRunner: the page and the packet it asked for.
 */
public class PacketCallback {

    /**
     * Both fields are final, so a callback always targets the page and packet it was created for.
     */
    public final WebView owner;

    public final String packetId;

    public PacketCallback(WebView owner, String packetId) {
        this.owner = owner;
        this.packetId = packetId;
    }
}
