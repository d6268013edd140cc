package com.mivorio.dev623844.app686897;

import android.app.Activity;
import android.content.Intent;

/** Decides between the "set as" chooser and the other ways of setting the wallpaper. */
public final class WallpaperHelper {
    /** True when an app takes images to "set as", so the chooser is worth showing. */
    public static boolean isChooserPreferred() {
        return canBeHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** True when the system offers its own wallpaper picker. */
    public static boolean hasFallback() {
        return canBeHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Opens the system's wallpaper picker, where the copy saved in Pictures can be chosen. */
    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean canBeHandled(Intent intent) {
        return MivorioApplication.instance != null
                && !MivorioApplication.instance.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
