package de.tordevo.ereaderengine.util.refresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items. An Inventory is basically a collection of
 * SkuDetails and InventoryItem objects.
 */
public class Inventory {
    /**
     * Keyed by SkuDetails.getProductId(), so a later detail with the same product id replaces the
     * earlier one.
     */
    Map<String, SkuDetails> skuDetailsById;
    /**
     * Keyed by SKU, so only one purchase per SKU is kept and a later one overwrites it.
     */
    Map<String, InventoryItem> purchases;

    Inventory() {
        skuDetailsById = new HashMap<String, SkuDetails>();
        purchases = new HashMap<String, InventoryItem>();
    }

    /**
     * Returns the listing details for an in-app product.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsById.get(sku);
    }

    /**
     * Returns purchase information for a given product, or null if there is no purchase.
     */
    public InventoryItem getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * Returns whether or not there exists a purchase of the given product.
     */
    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    /**
     * Returns whether or not details about the given product are available.
     */
    public boolean hasDetails(String sku) {
        return skuDetailsById.containsKey(sku);
    }

    /**
     * Returns the SKUs of all purchases of the given type.
     */
    List<String> getPurchasedSkus(String type) {
        List<String> result = new ArrayList<String>();
        // Order follows HashMap iteration, so the result order is unspecified.
        for (InventoryItem purchase : purchases.values()) {
            if (purchase.getType().equals(type))
                result.add(purchase.getSku());
        }
        return result;
    }

    public List<InventoryItem> getPurchases() {
        // A new list each call, so callers can change it without touching the inventory.
        return new ArrayList<InventoryItem>(purchases.values());
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsById.put(d.getProductId(), d);
    }

    void addPurchase(InventoryItem p) {
        purchases.put(p.getSku(), p);
    }
}
