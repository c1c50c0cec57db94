/*
 * Listing details for an in-app product, parsed from a JSON string on construction. Missing keys
 * become empty strings through optString, while malformed JSON throws JSONException. The sku is
 * kept as passed and is separate from productId, the key Inventory files details under.
 */
package de.tordevo.ereaderengine.util.refresh;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
    String sku;
    String productId;
    String type;
    String price;
    String title;
    String description;
    String json;

    public SkuDetails(String org_sku, String jsonSkuDetails) throws JSONException {
        this.sku = org_sku;
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public String getProductId() { return productId; }
    public String getPrice() { return price; }
    @Override
    public String toString() {
        // The raw JSON is kept only for this output.
        return "SkuDetails:" + json;
    }
}
