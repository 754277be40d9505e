/*
 * Reads and writes strings in the app-private preferences file game_booster. putString commits
 * with apply, which updates the in-memory values at once and writes to disk in the background, so
 * a getString right after sees the new value.
 */
package com.game.booster.gamebooster212.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the app's shared preferences.
 */
public class PreferenceHelper {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("game_booster", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
