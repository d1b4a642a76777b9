package com.valbefen.retrocam.info;

/**
 * Exposes three text values: a title, a subtitle and a detail.
 */
public interface ItemInfo {

    String getTitle();
    String getSubtitle();
    String getDetail();
}
