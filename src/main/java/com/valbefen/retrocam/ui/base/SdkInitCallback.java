/*
 * Shared singleton MoPub SDK initialization listener whose completion callback does nothing.
 */
package com.valbefen.retrocam.ui.base;

import com.mopub.common.SdkInitializationListener;

public final class SdkInitCallback implements SdkInitializationListener {

	public static final SdkInitCallback INSTANCE = new SdkInitCallback();

	SdkInitCallback() {
	}

	@Override
	public final void onInitializationFinished() {

	}
}
