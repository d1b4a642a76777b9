/*
 * Saves and reads ints in the private "Setting" preferences file through MyApp.appContext, which
 * must already be non-null.
 */
package com.valbefen.retrocam.capture;

import android.content.Context;
import android.content.SharedPreferences;

import com.valbefen.retrocam.ui.base.MyApp;

public final class Prefs {

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = MyApp.appContext.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // commit writes synchronously, so a following getInt sees the new value.
        editor.commit();
    }

    public static int getInt(String key, int defInt) {
        return MyApp.appContext.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt(key, defInt);
    }
}
