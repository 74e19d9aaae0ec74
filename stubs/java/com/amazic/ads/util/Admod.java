// Stand-in for the ads SDK's Admod (interstitial/banner/native ads): keeps the state it is given; no ad shows.
package com.amazic.ads.util;

public class Admod {
    private static final Admod INSTANCE = new Admod();
    private boolean openActivityAfterShowInterAds;

    public static Admod getInstance() {
        return INSTANCE;
    }

    public void setOpenActivityAfterShowInterAds(boolean openActivityAfterShowInterAds) {
        this.openActivityAfterShowInterAds = openActivityAfterShowInterAds;
    }
}
