/*
 * Reports a packet-claim result to the web page by calling its getPacketResult function with the
 * result text and the callback's packet id. Both values are quoted by jsString. callback.owner and
 * callback.packetId are read when run() executes, so they must be set by then.
 */
package com.caltero.sdk.abcd;

public class PacketResultRunner implements Runnable {
    
    public final PacketCallback callback;
    
    public final String result;
    
    public PacketResultRunner(final PacketCallback callback, final String result) {
        this.callback = callback;
        this.result = result;
    }
    
    @Override
    public void run() {
        callback.owner.loadUrl("javascript:getPacketResult(" + jsString(result) + "," + jsString(String.valueOf(callback.packetId)) + ")");
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        sb.append('\'');
        return sb.toString();
    }
    
}
