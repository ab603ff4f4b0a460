// Stand-in for QuickSDK's LogoutNotifier: the game's logout result callback.
package com.quicksdk.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
