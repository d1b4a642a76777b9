/*
 * Builds the ten light-photo choices in a fixed resource order and marks the first one selected.
 * The first four are unlocked. The other six read their unlock value from Prefs under the decimal
 * text of their resource id, and a missing key leaves them locked. Each call builds fresh items,
 * so changes to one returned list do not carry into the next.
 */
package com.valbefen.retrocam.model;

import com.valbefen.retrocam.R;
import com.valbefen.retrocam.capture.Prefs;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class PhotoCatalog {

    public static ArrayList<PhotoItem> loadPhotos() {
        ArrayList<Integer> resIds = CollectionsKt.arrayListOf(new Integer[]{
                R.mipmap.light_pic_1, R.mipmap.light_pic_2, R.mipmap.light_pic_3,
                R.mipmap.light_pic_4, R.mipmap.light_pic_5, R.mipmap.light_pic_6,
                R.mipmap.light_pic_7, R.mipmap.light_pic_8, R.mipmap.light_pic_9,
                R.mipmap.light_pic_10});
        ArrayList<PhotoItem> photolist = new ArrayList<>();
        int index = 0;

        for (int resId : resIds) {
            PhotoCatalog.PhotoItem item = new PhotoCatalog.PhotoItem();
            item.resId = resId;
            if (index == 0) {
                item.selected = 1;
            }
            // From the fifth entry on, the value is read from the saved settings keyed by the resource id
            if (index < 4) {
                // The first four entries always get unlocked 1, whatever the saved settings hold.
                item.unlocked = 1;
            } else {
                item.unlocked = Prefs.getInt(String.valueOf(resId), 0);
            }
            photolist.add(item);
            ++index;
        }
        return photolist;
    }

    public static final class PhotoItem {
        public Integer unlocked;
        public Integer resId;
        public Integer selected;

        /**
         * Defaults are zero, not null, so an item built outside loadPhotos reads as unselected and
         * locked.
         */
        public PhotoItem() {
            this.resId = 0;
            this.selected = 0;
            this.unlocked = 0;
        }
    }
}
