// Stand-in for the Kyzh channel SDK's pay listener.
package com.kyzh.sdk2.listener;

public interface PayListener {

    void success(String orderNo);

    void error(String message);
}
