// Stand-in for the ads SDK's purchase callback (spelling as the SDK has it).
package com.amazic.ads.callback;

public interface PurchaseListioner {
    void onProductPurchased(String productId, String transactionDetails);

    void displayErrorMessage(String errorMsg);

    void onUserCancelBilling();
}
