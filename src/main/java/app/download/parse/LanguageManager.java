/*
 * Switches the app's display language by position in languageNames and remembers the choice.
 * applyLanguage maps the index to a Locale, stores the index under langage_index through
 * PreferenceCache, and updates the resource configuration of both the given context and the
 * application context.
 */
package app.download.parse;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageManager {

	/**
	 * Order must match the case numbers in applyLanguage: for example, index 2 is 简体中文 and maps to
	 * Locale.SIMPLIFIED_CHINESE.
	 */
	public static String[] languageNames = new String[]{"English", "繁體中文", "简体中文", "português", "日本語", "Indonesia", "Melayu", "Pilipino", "हिंदी", "ไทย", "العربية", "dansk", "Deutsch", "Español", "Français", "Italiano", "한국어", "Nederlands", "polski", "Русский", "Slovenský", "Türkçe", "Український", "فارسی"};

	public static Locale applyLanguage(Context context, int index) {
		Locale myLocale;
		switch (index) {
			case 0:
				myLocale = Locale.ENGLISH;
				break;
			case 1:
				myLocale = Locale.TAIWAN;
				break;
			case 2:
				myLocale = Locale.SIMPLIFIED_CHINESE;
				break;
			case 3:
				myLocale = new Locale("pt");
				break;
			case 4:
				myLocale = new Locale("ja");
				break;
			case 5:
				myLocale = new Locale("in", "ID");
				break;
			case 6:
				myLocale = new Locale("ms");
				break;
			case 7:
				myLocale = new Locale("tl", "PH");
				break;
			case 8:
				myLocale = new Locale("hi");
				break;
			case 9:
				myLocale = new Locale("th");
				break;
			case 10:
				myLocale = new Locale("ar");
				break;
			case 11:
				myLocale = new Locale("da");
				break;
			case 12:
				myLocale = Locale.GERMANY;
				break;
			case 13:
				myLocale = new Locale("es", "MX");
				break;
			case 14:
				myLocale = Locale.FRENCH;
				break;
			case 15:
				myLocale = Locale.ITALY;
				break;
			case 16:
				myLocale = Locale.KOREA;
				break;
			case 17:
				myLocale = new Locale("nl");
				break;
			case 18:
				myLocale = new Locale("pl");
				break;
			case 19:
				myLocale = new Locale("ru");
				break;
			case 20:
				myLocale = new Locale("sk");
				break;
			case 21:
				myLocale = new Locale("tr");
				break;
			case 22:
				myLocale = new Locale("uk");
				break;
			case 23:
				myLocale = new Locale("fa");
				break;
			// Out-of-range indexes such as -1 or 24 use the device default locale, yet the raw
			// index is still stored below.
			default:
				myLocale = Locale.getDefault();
				break;
		}
		try {
			Resources res = context.getResources();
			Configuration conf = res.getConfiguration();
			conf.locale = myLocale;
			// The index is saved before either configuration update, so a later failure in this
			// block leaves it stored; an exception from the first two lines skips saving.
			PreferenceCache.setIntSetting(context, "langage_index", index);
			res.updateConfiguration(conf, null);

			Resources resApp = context.getApplicationContext().getResources();
			Configuration confApp = resApp.getConfiguration();
			confApp.locale = myLocale;
			context.getApplicationContext().getResources().updateConfiguration(confApp, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Exceptions above are only printed, so the chosen locale is returned either way.
		return myLocale;
	}


}
