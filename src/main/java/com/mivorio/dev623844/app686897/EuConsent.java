/*
 * Runs the activity's consent check only when ad banners are enabled.
 */
package com.mivorio.dev623844.app686897;

public final class EuConsent {
    public static void checkEuConsent(final MivorioActivity activity) {
        if (AdBanner.isEnabled()) {
            activity.checkConsent();
        }
    }
}
