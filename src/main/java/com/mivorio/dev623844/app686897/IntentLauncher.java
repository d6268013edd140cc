package com.mivorio.dev623844.app686897;

import android.app.Activity;
import android.content.Intent;

/** Starts screens through the interstitial helper, which picks the moment to start them. */
public final class IntentLauncher {
    private static final InterstitialHelperBase interstitialHelper = new DisabledInterstitialHelper();

    public static void start(final Activity activity, final Intent intent) {
        interstitialHelper.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
