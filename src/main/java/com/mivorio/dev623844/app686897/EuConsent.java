package com.mivorio.dev623844.app686897;

import android.preference.PreferenceManager;

public final class EuConsent {
    public static void checkEuConsent(final MivorioActivity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eu_country", false);
        // The consent check runs only while banner ads are enabled.
        if (AdBanner.isEnabled()) {
            activity.checkConsent();
        }
    }
}
