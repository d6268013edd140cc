package com.mivorio.dev623844.app686897;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen calls initActivity() from onCreate, which sets its layout,
 * its titles and its ads, and starts the country detection behind the EU consent.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Tells whether ads of the named network are on; "none" names no network. */
    public static class ConfigStore {
        public boolean isEnabled(Context context, String network) {
            return network != null && !"none".equals(network);
        }
    }

    /** The same store under the name the detail screen uses. */
    public static class AdSettings extends ConfigStore {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    protected void initActivity() {
        setMainLayout();
        setTitle(getTitleText());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActionBarTitle());
        }
        if (shouldShowAdBanner()) {
            initAds();
        }
        CountryDetector.detect(this, new EuCountryCallback(this));
    }

    /** Screens place their banners here; initActivity calls it while shouldShowAdBanner(). */
    public void initAds() {
    }

    /**
     * Stand-in: the consent step of an ad service, which this build does not have. It asks
     * nothing and grants no consent.
     */
    void checkConsent() {
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract boolean usesCustomLayout();

    public abstract String[] getActivityClassNames();

    protected abstract String getActionBarTitle();

    protected abstract String getTitleText();

    protected abstract boolean shouldShowAdBanner();

    protected abstract void setMainLayout();
}
