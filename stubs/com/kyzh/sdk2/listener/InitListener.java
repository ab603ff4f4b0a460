// Stand-in for the Kyzh channel SDK's init result listener.
package com.kyzh.sdk2.listener;

public interface InitListener {

    void success();

    void error();
}
