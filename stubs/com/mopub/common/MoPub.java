package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK: no ad server can be reached here. Initialization reports finished on the main
 * looper; the lifecycle calls do nothing.
 */
public final class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        // The configuration is ignored, while the real SDK initializes from it first.
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}
