/*
 * Holds a single shared no-op click handler for the filter purchase dialog's Cancel button.
 */
package com.valbefen.retrocam.adapters;

import android.content.DialogInterface;

final class FilterCancelListener implements DialogInterface.OnClickListener {
    public static final FilterCancelListener INSTANCE = new FilterCancelListener();


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
