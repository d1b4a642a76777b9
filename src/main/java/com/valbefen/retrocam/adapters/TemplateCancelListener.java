/*
 * Shared, stateless click handler for the template dialog's CANCEL button; its empty body means
 * the dialog only closes.
 */
package com.valbefen.retrocam.adapters;

import android.content.DialogInterface;

final class TemplateCancelListener implements DialogInterface.OnClickListener {
    public static final TemplateCancelListener instance = new TemplateCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
