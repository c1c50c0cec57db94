// Stand-in for the outside Amazon In-App Purchasing SDK (not served by any registry here); not the
// vendor's code. Written from the app's call sites, with only the members the app uses.
// The constructor is package-private: outside this package (test code only) no receipt can be made.
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Receipt {

    private final String sku;
    private final String receiptId;
    private final ProductType productType;

    Receipt(String sku, String receiptId, ProductType productType) {
        this.sku = sku;
        this.receiptId = receiptId;
        this.productType = productType;
    }

    public String getSku() {
        return sku;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public ProductType getProductType() {
        return productType;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("sku", sku);
            json.put("receiptId", receiptId);
            json.put("productType", productType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
