package com.meldebex.control.util;

import android.content.Context;

public class PreferenceHelper {

	private static PreferenceHelper instance = new PreferenceHelper();

	public static PreferenceHelper getInstance() {
		return instance;
	}

	private PreferenceHelper() {
	}

	/**
	 * Saves a key/value setting
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public void save(Context ctx, String key, String value) {
		try {
			SettingsStore.putSetting(ctx, key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
