/*
 * Holds one shared empty handler for the Cancel button of the light purchase dialog.
 */
package com.valbefen.retrocam.adapters;

import android.content.DialogInterface;

final class LightCancelListener implements DialogInterface.OnClickListener {
    public static final LightCancelListener INSTANCE = new LightCancelListener();


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
