// Stand-in for the ads SDK's AdsApplication: the app's Application base; no ads are loaded or shown here.
package com.amazic.ads.util;

import android.app.Application;

import java.util.List;

public abstract class AdsApplication extends Application {
    public abstract boolean enableAdsResume();

    public abstract List<String> getListTestDeviceId();

    public abstract String getResumeAdId();

    public abstract boolean buildDebug();
}
