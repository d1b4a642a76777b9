package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the attribution SDK: no attribution server can be reached here, so calls are
 * accepted and nothing is sent.
 */
public final class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    /**
     * The arguments are dropped, while the real config keeps them.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setSendInBackground(boolean sendInBackground) {
    }
}
