/*
 * Holds one in-app product for the store screen: the billing library's ProductDetails plus local
 * fields such as chip and ad-free values, texts, type, VIP level and flags. These are filled
 * through the setters or the public fields after construction.
 */
package com.mw.rouletteroyale;

import com.android.billingclient.api.ProductDetails;

public class MWSkuDetails {
    private ProductDetails skuDetails;
    private boolean bestDeal = false;
    private int resId = 0;
    private String sku = "";
    /**
     * consumable() returns true unless setConsumable(false) is called.
     */
    private boolean consumable = true;
    public boolean rewarded = false;
    public long chip_value = 0;
    public long ad_free_value = 0;
    public String abbr = "";
    public String title = "";
    public String sku_type = "";
    public String short_desc = "";
    public String long_desc = "";
    private int vip = 0;
    public double real_price_multiple = 1.0;
    public boolean promoted = false;

    /**
     * Stores the product details, image resource id and best-deal flag, and every other field
     * keeps its default.
     */
    public MWSkuDetails(ProductDetails skuDetails, String sku, int resId, boolean bestDeal) {
        this.skuDetails = skuDetails;
        this.resId = resId;
        this.bestDeal = bestDeal;
    }
    /**
     * Leaves skuDetails null and every field at its default until setters or public fields fill
     * them in.
     */
    public MWSkuDetails() {
    }


    public boolean bestDeal() {
        return bestDeal;
    }

    public boolean consumable() {
        return consumable;
    }

    public int getResId() {
        return resId;
    }

    public String getSku() {
        return sku;
    }

    public ProductDetails getSkuDetails() {
        return skuDetails;
    }

    public int getVip() {
        return vip;
    }

    public void setBestDeal(boolean bestDeal) {
        this.bestDeal = bestDeal;
    }

    public void setConsumable(boolean consumable) {
        this.consumable = consumable;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSkuDetails(ProductDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
