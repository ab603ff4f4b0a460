// Stand-in for the Kyzh channel SDK's login listener.
package com.kyzh.sdk2.listener;

public interface AccountListener {

    void success(String token, String username);

    void error(String message);
}
