package com.valbefen.retrocam.model;

/**
 * Plain mutable holder; fields are public and start as null or 0.
 */
public final class Item {
    public String caption;
    public int iconRes;
    public String title;
}
