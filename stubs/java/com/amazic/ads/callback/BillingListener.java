// Stand-in for the ads SDK's billing-setup callback: told once billing setup ends, with a response code.
package com.amazic.ads.callback;

public interface BillingListener {
    void onInitBillingListener(int code);
}
