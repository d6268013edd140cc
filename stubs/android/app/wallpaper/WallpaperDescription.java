/*
 * Stand-in for the test host: android.app.wallpaper.WallpaperDescription exists only from Android
 * SDK 36, while the tests run on SDK 35. Robolectric 4.18.1's ShadowWallpaperManager names it in
 * its method signatures, so WallpaperManager cannot load unless some class of that name is on the
 * class path. On SDK 35 nothing creates or reads one; the app does not use it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
