package com.mivorio.dev623844.app686897;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.preference.PreferenceManager;

/** The viewer's settings, kept in the default shared preferences. */
public final class SettingsStore {
    private static SettingsStore instance;
    private final SharedPreferences preferences;

    private SettingsStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    /** The colour matrix photos are drawn with: their saturation, 1 (unchanged) unless set. */
    ColorMatrix getColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(preferences.getFloat("saturation", 1f));
        return matrix;
    }
}
