/*
 * Holds a language's code and display name. toString shows the name in lists, while equals and
 * hashCode use only the code, so two entries with the same code count as one language.
 */
package com.dordadex.common.lang;

/**
 * A language of languageList.txt: its code and its name.
 */
public class Language {
	private String languageCode;
	private String name;

	public Language(String languageCode, String name) {
		this.languageCode = languageCode;
		this.name = name;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		return (other instanceof Language) && ((Language) other).getLanguageCode().equals(languageCode);
	}

	@Override
	public int hashCode() {
		return languageCode.hashCode();
	}
}
