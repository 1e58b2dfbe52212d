/*
 * Holds the application's current translation bundle and the list of offered languages as static
 * state. getResourceBundle() initialises lazily: on first use it picks the JVM default locale's
 * language if languageList.txt lists it, otherwise "en", and calls setLanguage(). setLanguage()
 * loads the lang_<code> bundle, sets the JVM default locale and records the code, so later lookups
 * through getString() use that bundle. The language list is read from languageList.txt, cached as
 * Language objects on first successful read, and used both by the preferences dialog and by
 * getLanguageByString().
 */
package com.dordadex.common.lang;

import de.synoto.common.fx.StaticsFx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.stream.Collectors;

public class LanguageBundle {
	/**
	 * Null until setLanguage() or getResourceBundle() first runs.
	 */
	private static ResourceBundle RESOURCE_BUNDLE = null;
	private static String language = null;
	/**
	 * Cached list; stays null if reading the list file failed, so the next call tries again.
	 */
	private static List<Language> languages;

	public static boolean isPropertiesFileAvailable() {
		return (null != RESOURCE_BUNDLE);
	}

	/**
	 * Get a translated string
	 */
	public static String getString(String key) {
		try {
			return getResourceBundle().getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key wrapped in exclamation marks, so "a.b" shows as "!a.b!"
			// instead of throwing.
			return '!' + key + '!';
		}
	}

	/**
	 * Set language so bundle can look up strings
	 */
	public static boolean setLanguage(String languageCode) {

		// ResourceBundle.getBundle throws MissingResourceException when no lang_<code> bundle
		// exists, before the locale or the language field are changed.
		RESOURCE_BUNDLE = ResourceBundle.getBundle("com.dordadex.common.lang.lang_" + languageCode);

		// This changes the JVM-wide default locale, which affects locale-dependent formatting
		// everywhere in the application.
		Locale.setDefault(new Locale(languageCode));
		language = languageCode;

		if (LanguageBundle.isPropertiesFileAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	public static String getLanguage() {
		return language;
	}

	/**
	 * Each row is "code,name" with whitespace trimmed, so "de, Deutsch" gives "de" mapped to
	 * "Deutsch". Rows without a comma are skipped, fields after the second are ignored, and a
	 * repeated code keeps the last row's name.
	 */
	private static Map<String, String> listLanguages() throws IOException {
		Map<String, String> languages = new HashMap<String, String>();
		// load the language files list
		try (BufferedReader reader = new BufferedReader(
		                                                new InputStreamReader(
		                                                                      LanguageBundle.class
		                                                                                         .getResourceAsStream("/com/dordadex/common/lang/languageList.txt"),
		                                                                      Charset.forName("UTF-8")))) {

			String row = "";
			// A missing resource file causes a NullPointerException when the reader is built, not
			// an IOException.
			while ((row = reader.readLine()) != null) {
				String[] split = row.split(",");
				if (split.length > 1) {
					languages.put(split[0].trim(), split[1].trim());

				}
			}
		}
		return languages;
	}

	public static List<Language> getLanguages() {
		// HashMap order is unspecified, so the resulting list order is too.
		if (languages == null) {
			try {
				Map<String, String> languagesMap = listLanguages();
				languages = languagesMap
				                        .entrySet()
				                        .stream()
				                        .map(mapEntry -> new Language(
				                                                                               mapEntry.getKey(),
				                                                                               mapEntry.getValue()))
				                        .collect(Collectors.toList());
			} catch (IOException e) {
				// After this failure the method returns null.
				StaticsFx.error(e, "Could not load languages.", "LanguageBundle", Level.SEVERE);
			}
		}

		return languages;
	}

	/**
	 * Matching is case-insensitive; an unknown code falls back to the first listed language, and
	 * an empty list makes get(0) throw IndexOutOfBoundsException.
	 */
	public static Language getLanguageByString(String languageCode) {
		List<Language> languages = getLanguages();
		Optional<Language> found = getLanguages()
		                                                                  .stream()
		                                                                  .filter(candidate -> candidate
		                                                                                                .getLanguageCode()
		                                                                                                .toLowerCase()
		                                                                                                .equals(languageCode
		                                                                                                                     .toLowerCase()))
		                                                                  .findFirst();
		return found.orElseGet(() -> languages.get(0));
	}

	public static ResourceBundle getResourceBundle() {
		// Example: with a default locale of de_DE and "de" listed in the file, "de" is loaded;
		// with an unlisted locale or an unreadable list, "en" is loaded.
		if (RESOURCE_BUNDLE == null || LanguageBundle.language == null) {
			String language = "en";

			try {
				if (listLanguages().containsKey(Locale.getDefault().getLanguage())) {
					language = Locale.getDefault().getLanguage();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			setLanguage(language);
		}
		return RESOURCE_BUNDLE;
	}

}
