// Stand-in for the Kyzh channel SDK's plain result listener (used for the role report).
package com.kyzh.sdk2.listener;

public interface GuestLoginListener {

    void success();

    void error(String message);
}
