package com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as reported by the billing service: its JSON data and that data's signature.
 */
public class Purchase {

    private final String mSku;
    private final String mOrderId;
    private final String mToken;

    /**
     * IabHelper checks the signature before building a Purchase, so it is not kept here.
     *
     * @throws JSONException when purchaseJson is not a JSON object
     */
    public Purchase(String purchaseJson, String signature) throws JSONException {
        JSONObject o = new JSONObject(purchaseJson);
        mSku = o.optString("productId");
        mOrderId = o.optString("orderId");
        mToken = o.optString("purchaseToken", o.optString("token"));
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "Purchase(sku=" + mSku + ", orderId=" + mOrderId + ")";
    }
}
