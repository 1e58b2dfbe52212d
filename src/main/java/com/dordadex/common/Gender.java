/*
 * Two genders whose toString returns a localized label from LanguageBundle.
 */
package com.dordadex.common;

import com.dordadex.common.lang.LanguageBundle;

public enum Gender {
	MALE, FEMALE;

	@Override
	public String toString() {
		switch (this) {
			case MALE: return LanguageBundle.getString("Gender.MALE");
			case FEMALE: return LanguageBundle.getString("Gender.FEMALE");
			// This is unreachable with two constants, but the switch needs it so that every path
			// returns.
			default: return "ERROR";
		}
	}
}
