/*
 * Builds the date-stamp choices from the current time: a leading unlocked entry with no text, then
 * three renderings of today, each added twice. The first date entry starts selected. The first
 * four date entries are unlocked, and later ones read their lock state from Prefs. The first three
 * get white text and the rest near-black.
 */
package com.valbefen.retrocam.model;

import com.valbefen.retrocam.capture.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DateCatalog {

    /**
     * Returns seven items: a leading unlocked item with null text, then six date strings.
     */
    public static ArrayList<DateItem> loadDateItems() {
        ArrayList<String> dates = new ArrayList<>();
        long timeNow = System.currentTimeMillis();
        // All three formats render the same instant in the default locale and time zone.
        String dashDate = (new SimpleDateFormat("MM-dd-yyyy")).format(timeNow);
        String slashDate = (new SimpleDateFormat("MM/dd/yyyy")).format(timeNow);
        String monthYear = (new SimpleDateFormat("MM-yyyy")).format(timeNow);
        dates.add(dashDate);
        dates.add(slashDate);
        Intrinsics.checkExpressionValueIsNotNull(monthYear, "monthYear");
        // Swapping the dash gives MM MAY yyyy, which keeps both numbers and inserts the literal
        // word MAY.
        dates.add(StringsKt.replace(monthYear, "-", " MAY ", false));
        dates.add(dashDate);
        dates.add(slashDate);
        dates.add(StringsKt.replace(monthYear, "-", " MAY ", false));
        ArrayList<DateItem> items = new ArrayList<>();
        DateItem firstItem = new DateItem();
        firstItem.unlocked = 1;
        items.add(firstItem);
        // index counts date strings only, so the leading item falls outside it and list position k
        // holds index k-1.
        int index = 0;

        for (String text : dates) {
            DateItem item = new DateItem();
            item.text = text;
            if (index == 0) {
                item.selected = 1;
            }
            // From the fifth entry on, the value is read from the saved settings keyed by the position
            if (index < 4) {
                item.unlocked = 1;
            } else {
                // A missing key leaves the item locked (0).
                item.unlocked = Prefs.getInt(String.valueOf(index), 0);
            }
            if (index < 3) {
                item.textColor = "#FFFFFF";
            } else {
                item.textColor = "#050505";
            }
            items.add(item);
            ++index;
        }

        return items;
    }

    public static final class DateItem {
        public String text;
        public Integer selected;
        public Integer unlocked;
        public String textColor;

        public DateItem() {
            this.selected = 0;
            this.unlocked = 0;
        }
    }
}
