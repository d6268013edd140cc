package com.mivorio.dev623844.app686897;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/** The screens' one door to banners, through the build's banner helper. */
public final class AdBanner {
    /** No ad network in this build. */
    private static final BannerHelperBase bannerHelper = new NoOpBannerHelper();
    static boolean euCountry;
    static boolean nonEuCountry;
    private static boolean enabled;
    private static WeakReference<Activity> lastActivity = new WeakReference<Activity>(null);
    private static WeakReference<LinearLayout> lastLayout = new WeakReference<LinearLayout>(null);

    public static void load(Activity activity, LinearLayout layout) {
        setup(activity, layout, AdSize.AdSizes.CONTENT);
    }

    /** Asks the helper for a banner in layout; where none is shown the layout takes no room. */
    public static void setup(Activity activity, LinearLayout layout, AdSize.AdSizes size) {
        if (layout == null) {
            return;
        }
        lastActivity = new WeakReference<Activity>(activity);
        lastLayout = new WeakReference<LinearLayout>(layout);
        enabled = bannerHelper.showBanner(activity, layout, layout.getId());
        layout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** True while the last screen that asked shows a banner. */
    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEuCountry(boolean euCountry) {
        AdBanner.euCountry = euCountry;
    }

    public static void setNonEuCountry(boolean nonEuCountry) {
        AdBanner.nonEuCountry = nonEuCountry;
    }

    /** Shows the banner again in the last layout, as after an interstitial. */
    public static void refresh() {
        Activity activity = lastActivity.get();
        LinearLayout layout = lastLayout.get();
        if (activity != null && !activity.isFinishing()) {
            setup(activity, layout, AdSize.AdSizes.CONTENT);
        }
    }
}
