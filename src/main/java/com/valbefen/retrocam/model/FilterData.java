/*
 * Supplies the photo filters as 4×5 colour matrices, one list entry each, with a selection flag
 * and an ownership flag per entry. The first four entries are always owned. Later entries take
 * their ownership from the saved settings, keyed by the matrix's text form.
 */
package com.valbefen.retrocam.model;

import com.valbefen.retrocam.capture.Prefs;

import java.util.ArrayList;
import java.util.Arrays;

public final class FilterData {

    /**
     * Builds one entry per colour matrix, in array order; the first leaves the photo unchanged.
     */
    public static ArrayList<FilterItem> loadFilters() {
        // Each matrix of 20 values holds four rows of five: the weights for red, green, blue and
        // alpha, plus an offset. Example: the grey matrix gives each colour channel 0.3R + 0.59G +
        // 0.11B.
        float[][] matrices = {
                // unchanged
                {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
                // grey
                {0.3f, 0.59f, 0.11f, 0, 0, 0.3f, 0.59f, 0.11f, 0, 0, 0.3f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0},
                // sepia
                {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
                // warm
                {1.1f, 0, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0},
                // cool
                {0.85f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.15f, 0, 10, 0, 0, 0, 1, 0},
                // faded
                {0.8f, 0, 0, 0, 30, 0, 0.8f, 0, 0, 30, 0, 0, 0.8f, 0, 30, 0, 0, 0, 1, 0}};
        ArrayList<FilterItem> filters = new ArrayList<>();
        int index = 0;

        for (float[] matrix : matrices) {
            FilterItem item = new FilterItem();
            item.colorMatrix = matrix;
            // Only the first entry starts selected; the rest keep the default 0.
            if (index == 0) {
                item.selected = 1;
            }
            // From the fifth entry on, ownership is read from the saved settings keyed by the matrix
            // values, the key FilterAdapter writes on purchase
            if (index < 4) {
                item.unlocked = 1;
            } else {
                // A missing key yields 0.
                item.unlocked = Prefs.getInt(Arrays.toString(matrix), 0);
            }
            filters.add(item);
            ++index;
        }
        return filters;
    }

    public static final class FilterItem {
        public float[] colorMatrix;
        public Integer selected;
        public Integer unlocked;

        public FilterItem() {
            this.selected = 0;
            this.unlocked = 0;
        }
    }
}
