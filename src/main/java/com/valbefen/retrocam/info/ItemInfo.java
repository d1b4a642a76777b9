package com.valbefen.retrocam.info;

/**
 * Exposes three text values: a product id, a public key and a package name.
 */
public interface ItemInfo {

    String getProductId();
    String getPublicKey();
    String getPackageName();
}
