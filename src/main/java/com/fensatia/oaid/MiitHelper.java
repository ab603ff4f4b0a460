package com.fensatia.oaid;

import android.content.Context;
import android.provider.Settings;

/**
 * Hands the device id to the updater. No OAID library is packaged, so the platform's own
 * per-device id (Settings.Secure.ANDROID_ID) is given, once per getDeviceIds call.
 */
public class MiitHelper {
    public final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        // The listener is called synchronously on the caller's thread. From Android 8 on,
        // ANDROID_ID differs per app signing key.
        listener.OnIdsAvalid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
