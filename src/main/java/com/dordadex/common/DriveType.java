/*
 * Lists drive kinds with localized display names and which of them each product type allows.
 */
package com.dordadex.common;

import com.dordadex.common.lang.LanguageBundle;

public enum DriveType {
	BELT,
	HYDRAULIC,
	ELECTRIC,
	CRANK,
	VARIATOR,
	OTHER;

	@Override
	public String toString() {
	    return LanguageBundle.getString("DriveType." + name());
	}
	
	/**
	 * PULLEY allows belt, variator or other; HYDRAULIC_ELECTRIC allows hydraulic, electric or
	 * other; TRUCK falls to default: belt, crank or other.
	 */
	public static DriveType[] getValidDriveTypesForType(Type type) {
		switch (type) {
			case HYDRAULIC_ELECTRIC: return new DriveType[] {HYDRAULIC, ELECTRIC, OTHER};
			case PULLEY: return new DriveType[] {BELT, VARIATOR, OTHER};
			default: return new DriveType[] {BELT, CRANK, OTHER};
		}
	}

}
