/*
 * Stand-in for the store's billing service binder (the store is not here). It answers unpaid:
 * nothing is owned and no purchase is made. Only a test's own call to addOwned gives it owned items.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class StandInStore extends IInAppBillingService.Stub {
    /** The store's answer when it cannot sell: BILLING_UNAVAILABLE. */
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final ArrayList<String> purchaseData = new ArrayList<String>();
    private final ArrayList<String> signatures = new ArrayList<String>();

    /** For tests only: an owned item as the store would list it. */
    public void addOwned(String json, String signature) {
        purchaseData.add(json);
        signatures.add(signature);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = new Bundle();
        owned.putInt("RESPONSE_CODE", 0);
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchaseData));
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
        return owned;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        // Always BILLING_UNAVAILABLE with no BUY_INTENT, whatever the sku; the real store returns
        // code 0 and a pending buy intent when it can sell.
        answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return answer;
    }
}
