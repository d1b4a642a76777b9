/*
 * Plain record of a product id, a coin count and a price string.
 */
package com.valbefen.retrocam.model;

public final class Item {
    public String productId;
    public int coins;
    public String price;
}
