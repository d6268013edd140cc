package com.mivorio.dev623844.app686897;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** What AdBanner asks of an ad network's banners. */
public abstract class BannerHelperBase {
    protected abstract boolean isBannerVisible();

    protected abstract boolean canAttachBanner(Activity activity, View banner);

    /** Shows a banner in root; false when none is shown. */
    public abstract boolean showBanner(Activity activity, ViewGroup root, int resId);

    protected abstract int getBannerHeight();
}
