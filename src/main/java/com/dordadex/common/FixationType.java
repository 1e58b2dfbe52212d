/*
 * Lists fixation kinds with localized display names and which of them each product type allows.
 */
package com.dordadex.common;

import com.dordadex.common.lang.LanguageBundle;

public enum FixationType {
	BOLT_CIRCLE,
	CONE,
	SCREW_THREAD;
	
	@Override
	public String toString() {
	    return LanguageBundle.getString("FixationType." + name());
	}
	
	/**
	 * TRUCK allows only bolt circle; HYDRAULIC_ELECTRIC allows bolt circle or cone; PULLEY falls
	 * to default: bolt circle or screw thread.
	 */
	public static FixationType[] getValidFixationTypesForType(Type type) {
		switch (type) {
			case HYDRAULIC_ELECTRIC: return new FixationType[] {BOLT_CIRCLE, CONE};
			case TRUCK: return new FixationType[] {BOLT_CIRCLE};
			default: return new FixationType[] {BOLT_CIRCLE, SCREW_THREAD};
		}
	}

}
