/*
 * Application subclass that, when created, starts the Adjust SDK in the production environment
 * with logging suppressed and background sending on. It then stores the application context in the
 * static appContext so that other code can reach it.
 */
package com.valbefen.retrocam.ui.base;

import android.app.Application;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

public final class MyApp extends Application {


	@Override
	public final void onCreate() {
		super.onCreate();

		AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
		config.setLogLevel(LogLevel.SUPRESS);
		config.setSendInBackground(true);
		Adjust.onCreate(config);

		Context applicationContext = getApplicationContext();
		appContext = applicationContext;
	}

	public static Context appContext;

	public static final Companion $$INSTANCE;

	public static final class Companion {

		private Companion() {
		}

		public Companion(byte b) {
			this();
		}
	}

	static {
		$$INSTANCE = new Companion((byte)0);
	}

}
