/*
 * Static accessors over one private SharedPreferences file, opened from the given Context on each
 * call. Each getter returns def when the key is absent. Each setter writes one key immediately.
 */
package com.soldevel.passport.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved state (PassportHelper's fields), one SharedPreferences file.
 */
public class UPreference {
	private static final String FILE_NAME = "txwy.upreference";

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String def) {
		return prefs(ctx).getString(key, def);
	}

	public static int getInt(Context ctx, String key, int def) {
		return prefs(ctx).getInt(key, def);
	}

	public static boolean getBoolean(Context ctx, String key, boolean def) {
		return prefs(ctx).getBoolean(key, def);
	}

	public static long getLong(Context ctx, String key, long def) {
		return prefs(ctx).getLong(key, def);
	}

	public static void putString(Context ctx, String key, String value) {
		// commit() writes synchronously and blocks the calling thread until the file is saved, so
		// a read right after sees the value. Each put opens its own editor.
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static void putInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static void putLong(Context ctx, String key, long value) {
		prefs(ctx).edit().putLong(key, value).commit();
	}
}
