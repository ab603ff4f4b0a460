// Stand-in for the Kyzh channel SDK's no-argument notice listener.
package com.kyzh.sdk2.listener;

public interface EmptyListener {

    void notice();
}
