/*
 * Works synchronously: detect reads the telephony codes and calls the listener exactly once, on
 * the caller's thread, before returning, so whatever the listener stores is already set when
 * detect returns.
 */
package com.mivorio.dev623844.app686897;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/** Finds the device's country: the SIM's, else the network's, else the locale's. */
public final class CountryDetector {
    public interface Listener {
        void onCountryDetected(String country);
    }

    public static void detect(Context context, Listener listener) {
        String country = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getSimCountryIso();
            // TextUtils.isEmpty treats null and empty alike, so a missing SIM code falls back to
            // the network's.
            if (TextUtils.isEmpty(country)) {
                country = telephony.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        listener.onCountryDetected(country);
    }
}
