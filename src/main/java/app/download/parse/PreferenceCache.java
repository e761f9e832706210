/*
 * Wraps one private SharedPreferences file and keeps the language index in memory after its first
 * read.
 */
package app.download.parse;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceCache {
	/**
	 * -100 marks the cache as unread; setIntSetting with langage_index also refreshes it.
	 */
	public static int cachedLanguage = -100;

	public static SharedPreferences getPreferences(Context context) {
		synchronized (PreferenceCache.class) {
			synchronized (PreferenceCache.class) {
				return context.getSharedPreferences("thirtyDayFit", Context.MODE_PRIVATE);
			}
		}
	}

	public static int getIntSetting(Context context, String flagName, int defaultValue) {
		synchronized (PreferenceCache.class) {
			synchronized (PreferenceCache.class) {
				// Only the first read consults preferences, under whichever flagName it gets;
				// later calls return the cached value for any key and default.
				if (cachedLanguage == -100) {
					cachedLanguage = getPreferences(context).getInt(flagName, defaultValue);
				}
				return cachedLanguage;
			}
		}
	}


	public static void setIntSetting(Context context, String flagName, int value) {
		synchronized (PreferenceCache.class) {
			synchronized (PreferenceCache.class) {
				if (flagName.equals("langage_index")) {
					cachedLanguage = value;
				}
				getPreferences(context).edit().putInt(flagName, value).apply();
			}
		}
	}
}
