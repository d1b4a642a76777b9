/*
 * Keeps the three strings passed to the constructor and returns them unchanged from the ItemInfo
 * getters; with no setters, the values stay as constructed, nulls included.
 */
package com.valbefen.retrocam.info;

public final class SimpleItemInfo implements ItemInfo {

    private String productId;
    private String publicKey;
    private String packageName;

    public SimpleItemInfo(String productId, String publicKey, String packageName) {
        this.productId = productId;
        this.publicKey = publicKey;
        this.packageName = packageName;
    }

    @Override
    public final String getProductId() {
        return this.productId;
    }

    @Override
    public final String getPublicKey() {
        return this.publicKey;
    }

    @Override
    public final String getPackageName() {
        return this.packageName;
    }
}
