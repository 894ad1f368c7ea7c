package com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, keyed by product id. Filled by IabHelper.queryInventoryAsync.
 */
public class Inventory {

    private final Map<String, Purchase> mPurchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return mPurchases.containsKey(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchases.put(purchase.getSku(), purchase);
    }
}
