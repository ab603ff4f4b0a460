/*
 * When the SDK splash ends, opens the game activity and finishes the splash so back navigation
 * does not return to it.
 */
package com.fensatia.channel.sdk;

import android.content.Intent;

import com.fensatia.channel.game.GameActivity;
import com.caltero.sdk.BZSplashActivity;

public class SplashActivity extends BZSplashActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(SplashActivity.this, GameActivity.class));
        finish();
    }
}
