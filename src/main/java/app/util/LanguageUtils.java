/*
 * Chooses and applies the app's locale. initLanguage reads the saved language-country setting. On
 * first run it derives a locale from the stored device language: en-IN is kept, other languages
 * map through languageLocaleMap, and anything else becomes en-GB. It saves that locale and applies
 * it with setLanguage, which sets the default Locale and updates the context's resource
 * configuration. The result ends up in AppState.localCode, which scaleByLanguage reads to enlarge
 * sizes for some languages.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import app.config.AppState;
import app.pushsettings.DevicePrefs;
import com.telmetix.client.module.settings.bean.HostBean;
import app.logging.Logger;
import settings.SettingsPreferences;
import prefs.PrefsHelper;

import java.util.HashMap;
import java.util.Locale;

public class LanguageUtils {

	/**
	 * Maps a bare language code to the locale string used when no setting is saved yet.
	 */
	private static HashMap<String, String> languageLocaleMap;
	private static HashMap<String, HostBean> hostBeanMap;

	static {
		languageLocaleMap = new HashMap<>();
		languageLocaleMap.put("en", "en-GB");
		languageLocaleMap.put("ru", "ru-RU");
		languageLocaleMap.put("es", "es-ES");
		languageLocaleMap.put("it", "it-IT");
		languageLocaleMap.put("fr", "fr-FR");
		languageLocaleMap.put("pt", "pt-BR");
		languageLocaleMap.put("de", "de-DE");
		languageLocaleMap.put("ar", "ar-AR");
		languageLocaleMap.put("hi", "hi-IN");
		languageLocaleMap.put("ja", "ja-JP");

		hostBeanMap = new HashMap<>();
		hostBeanMap.put("en", new HostBean("telmetix.com", "en-GB", "223", "", ""));
		hostBeanMap.put("in", new HostBean("telmetix.in", "en-IN", "", "INR", "Rs"));
		hostBeanMap.put("me", new HostBean("telmetix.com", "ar-AR", "", "", ""));
		hostBeanMap.put("JP", new HostBean("telmetix.com", "ja-JP", "107", "", ""));
	}

	/**
	 * Enlarges a dip size for longer-text languages before converting it to pixels. For example,
	 * 100 dip becomes 141 under ru-RU and 110 under de-DE, and stays 100 for any other locale.
	 */
	public static int scaleByLanguage(Context context, int dip) {
		float scale = 1f; //default
		String language = AppState.getInstance().localCode;
		if ("ru-RU" .equals(language)) {
			scale = 1.41f;
		} else if ("pt-BR".equals(language) || "de-DE".equals(language) || "es-ES".equals(language) || "it-IT".equals(language) || "ar-AR".equals(language)) {
			scale = 1.1f;
		}
		return ScreenUtils.dipToPxWithContext(context, dip * scale);
	}

	public static void initLanguage(Context context) {
		PrefsHelper prefsHelper = new SettingsPreferences(context);
		String currentLanguage = prefsHelper.getString("settings_language_country");

		PrefsHelper devicePrefs = new DevicePrefs(context);
		String language = devicePrefs.getString("device_system_language");
		// The language comes from prefs while the country comes from the system configuration, so
		// for example "en" and "IN" give systemLanguage "en-IN".
		String country = Resources.getSystem().getConfiguration().locale.getCountry();
		String systemLanguage = language + "-" + country;
		Logger.log("LanguageUtils","=====current:"+ currentLanguage +"=====system:"+ systemLanguage);

		if (TextUtils.isEmpty(currentLanguage)) {
			String locale = "en-GB";
			if ("en-IN".equals(systemLanguage)) {
				locale = systemLanguage;
			} else {
				if (languageLocaleMap.containsKey(language)) {
					locale = languageLocaleMap.get(language);
				}
			}
			prefsHelper.putString("settings_language_country", locale);

			setLanguage(context, locale);
			currentLanguage = locale;
		} else if(!currentLanguage.equals(systemLanguage)) {
			setLanguage(context, currentLanguage);
		}
		AppState.getInstance().localCode = currentLanguage;
	}

	public static void setLanguage(Context context, String locale) {
		String lang = getLanguage(locale);
		String country = getCountry(locale);
		Logger.log("LanguageUtils", "=====set:" + lang + "-" + country);
		try {
			Locale newLocale = new Locale(lang, country);
			Locale.setDefault(newLocale);

			Configuration conf = new Configuration();
			conf.locale = newLocale;
			context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
		} catch (Exception e) {
			CrashReporter.recordException(e);
		}
	}

	/**
	 * Returns everything after the first hyphen, so "pt-BR" gives "BR"; a string without a hyphen
	 * gives "GB".
	 */
	public static String getCountry(String locale) {
		String country = "GB";
		if (locale.contains("-")) {
			country = locale.substring(locale.indexOf("-") + 1);
		}
		return country;
	}

	/**
	 * Returns the part before the first hyphen, so "pt-BR" gives "pt"; a string without a hyphen
	 * gives "en".
	 */
	public static String getLanguage(String locale) {
		String language = Locale.ENGLISH.getLanguage();
		if (locale.contains("-")) {
			language = locale.substring(0, locale.indexOf("-"));
		}
		return language;
	}
}
