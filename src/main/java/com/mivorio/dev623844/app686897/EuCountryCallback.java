/*
 * Receives a detected country code and decides whether it counts as EU. It saves that flag to
 * default shared preferences, pushes it to the application and to AdBanner, then asks EuConsent
 * for a consent check, so all flags are set before that check runs.
 */
package com.mivorio.dev623844.app686897;

import android.preference.PreferenceManager;

import java.util.Locale;

final class EuCountryCallback implements CountryDetector.Listener {
    final MivorioActivity activity;

    EuCountryCallback(MivorioActivity activity) {
        this.activity = activity;
    }

    public final void onCountryDetected(String country) {
        // Two-letter codes of the EU member states, plus UK, GB and EU
        boolean euCountry = country != null && country.length() == 2 &&
                ("BE".equals(country = country.toUpperCase(Locale.US)) || "BG".equals(country) || "CZ".equals(country) || "DK".equals(country) || "DE".equals(country) || "EE".equals(country) || "IE".equals(country) || "GR".equals(country) || "ES".equals(country) || "FR".equals(country) || "HR".equals(country) || "IT".equals(country) || "CY".equals(country) ||
                        "LV".equals(country) || "LT".equals(country) || "LU".equals(country) || "HU".equals(country) || "MT".equals(country) || "NL".equals(country) || "AT".equals(country)
                        || "PL".equals(country) || "PT".equals(country) || "RO".equals(country) || "SI".equals(country) || "SK".equals(country) || "FI".equals(country) ||
                        "SE".equals(country) || "UK".equals(country) || "GB".equals(country) || "EU".equals(country));
        // Stored under "eu_country"; apply() writes in the background.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("eu_country"
                , euCountry).apply();
        MivorioApplication.setEuCountry(euCountry);
        AdBanner.setEuCountry(euCountry);
        AdBanner.setNonEuCountry(!euCountry);
        EuConsent.checkEuConsent(activity);
    }
}
