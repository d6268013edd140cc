/*
 * Banner helper that never shows or attaches a banner: every check returns false, and the banner
 * height is always reported as zero.
 */
package com.mivorio.dev623844.app686897;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerHelper extends BannerHelperBase {
    protected final boolean isBannerVisible() {
        return false;
    }

    protected final boolean canAttachBanner(Activity activity, View banner) {
        return false;
    }

    public final boolean showBanner(Activity activity, ViewGroup root, int resId) {
        return false;
    }

    protected final int getBannerHeight() {
        return 0;
    }
}
