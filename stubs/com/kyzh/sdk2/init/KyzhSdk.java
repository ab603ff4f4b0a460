// Stand-in for the Kyzh channel SDK's application-start entry: reads the stand-in's settings.
// The login account is the system property "kyzh.account" (none set: login answers error).
package com.kyzh.sdk2.init;

import android.app.Application;

public class KyzhSdk {

    public static final String ACCOUNT_PROPERTY = "kyzh.account";

    public static void init(Application application) {
        KyzhLib.setLoginAccount(System.getProperty(ACCOUNT_PROPERTY));
    }
}
