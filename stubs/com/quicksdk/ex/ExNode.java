// Stand-in for QuickSDK's ExNode: the step an error report belongs to.
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
