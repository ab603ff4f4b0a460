// Stand-in for the Kyzh channel SDK's logout / account-change listener.
package com.kyzh.sdk2.listener;

public interface LogoutListener {

    void success();

    void error(String message);
}
