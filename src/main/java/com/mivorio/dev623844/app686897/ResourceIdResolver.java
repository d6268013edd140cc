package com.mivorio.dev623844.app686897;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ResourceIdResolver {
    /** The theme of the calling activity as the manifest gives it, else the application's. */
    public static int resolve(Context context) {
        try {
            return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getApplicationInfo().theme;
        }
    }
}
