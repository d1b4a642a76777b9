/*
 * Shared, stateless handler for the date dialog's CANCEL button; its empty body means the dialog
 * only closes.
 */
package com.valbefen.retrocam.adapters;

import android.content.DialogInterface;

final class TimeCancelListener implements DialogInterface.OnClickListener {
    public static final TimeCancelListener instance = new TimeCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
