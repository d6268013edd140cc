package com.mivorio.dev623844.app686897;

import android.app.Application;

public class MivorioApplication extends Application {
    /** Set by EuCountryCallback once the country is known. */
    static boolean euCountry;
    /** For the static device checks, which have no context of their own. */
    static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static void setEuCountry(boolean euCountry) {
        MivorioApplication.euCountry = euCountry;
    }
}
