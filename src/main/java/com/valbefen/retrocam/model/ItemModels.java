/*
 * ResourceItem is a mutable record whose resource id, selected and unlocked values start at zero,
 * not null.
 */
package com.valbefen.retrocam.model;

public final class ItemModels {

    public static final class ResourceItem {
        public Integer resId;
        public Integer selected;
        public Integer unlocked;

        public ResourceItem() {
            this.resId = 0;
            this.selected = 0;
            this.unlocked = 0;
        }
    }
}
