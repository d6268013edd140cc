/*
 * Interstitial helper that is permanently off: it reports the DISABLED state, is never enabled,
 * ready or loading, refuses every show request and ignores load().
 */
package com.mivorio.dev623844.app686897;

import android.app.Activity;

public final class DisabledInterstitialHelper extends InterstitialHelperBase {
    protected final boolean isEnabled() {
        return false;
    }

    protected final boolean isReady() {
        return false;
    }

    protected final boolean showInterstitial(Activity activity) {
        return false;
    }

    protected final int getState() {
        return InterstitialState.DISABLED;
    }

    protected final boolean isLoading() {
        return false;
    }

    protected final boolean tryShow() {
        return false;
    }

    protected final void load() {
    }
}
