/*
 * Dialog button listener that does nothing, shared as one instance for buttons that only dismiss.
 */
package com.valbefen.retrocam.ui;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
