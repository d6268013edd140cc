package com.mivorio.dev623844.app686897;

import android.app.WallpaperManager;
import android.os.Build;

/** What the device and its policies allow for wallpapers. */
public final class DeviceCheck {
    /** True when a device policy keeps this app from setting the wallpaper. */
    public static boolean isWallpaperRestricted() {
        WallpaperManager manager = wallpaperManager();
        return manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed();
    }

    /** True when the platform has no wallpaper at all. */
    public static boolean isWallpaperUnsupported() {
        WallpaperManager manager = wallpaperManager();
        return manager == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported());
    }

    private static WallpaperManager wallpaperManager() {
        return MivorioApplication.instance == null ? null : WallpaperManager.getInstance(MivorioApplication.instance);
    }
}
