// Stand-in for the ads SDK's AppPurchase (Google Play billing): no store is here, so it answers unpaid.
// Only a test's own grantForTest call can make a product purchased.
package com.amazic.ads.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazic.ads.callback.BillingListener;
import com.amazic.ads.callback.PurchaseListioner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppPurchase {
    // Play Billing's BILLING_UNAVAILABLE: what setup answers when no store is present.
    public static final int BILLING_UNAVAILABLE = 3;
    private static final AppPurchase INSTANCE = new AppPurchase();
    private final List<String> subscriptionIds = new ArrayList<>();
    private final Set<String> granted = new HashSet<>();
    private PurchaseListioner purchaseListioner;

    public static AppPurchase getInstance() {
        return INSTANCE;
    }

    public void initBilling(Application application) {
    }

    public void addSubcriptionId(String id) {
        subscriptionIds.add(id);
    }

    // With no store, setup ends at once as unavailable, so the timeout never runs out; the answer is
    // posted to the main thread as the real client's is.
    public void setBillingListener(BillingListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitBillingListener(BILLING_UNAVAILABLE));
    }

    public boolean isPurchased(Context context) {
        return !granted.isEmpty();
    }

    public void setPurchaseListioner(PurchaseListioner listener) {
        purchaseListioner = listener;
    }

    public void subscribe(Activity activity, String productId) {
        if (purchaseListioner == null) return;
        if (granted.contains(productId)) {
            purchaseListioner.onProductPurchased(productId, "{\"productId\":\"" + productId + "\"}");
        } else {
            purchaseListioner.displayErrorMessage("Billing unavailable: no store, " + productId + " not purchased");
        }
    }

    // test-only: nothing in the app calls it.
    public void grantForTest(String productId) {
        granted.add(productId);
    }

    // test-only: takes back every grant, since this singleton outlives a test.
    public void revokeForTest() {
        granted.clear();
    }
}
