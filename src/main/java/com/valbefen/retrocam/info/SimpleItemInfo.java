package com.valbefen.retrocam.info;

/**
 * Returns the three strings exactly as passed in, null included; nothing reassigns them after
 * construction.
 */
public final class SimpleItemInfo implements ItemInfo {

    private String title;
    private String subtitle;
    private String detail;

    public SimpleItemInfo(String title, String subtitle, String detail) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public final String getDetail() {
        return this.detail;
    }
}
