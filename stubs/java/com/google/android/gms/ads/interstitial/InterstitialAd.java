// Stand-in for Google Mobile Ads' InterstitialAd: the app only declares fields of this type; no ad exists here.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
